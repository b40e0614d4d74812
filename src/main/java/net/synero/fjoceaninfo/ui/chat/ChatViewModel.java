/*
 * Holds the chat screen's collaborators, all passed into the constructor, and forwards most calls
 * to them. Messages are created, deleted and listed through MessageRepository, and items, keys and
 * parameters are kept in ChatStore. Configuration comes from ServiceLocator instead. The two
 * Android helpers use the stored Context: one starts an intent only if an app can handle it, and
 * one checks whether a package is installed and enabled.
 */
package net.synero.fjoceaninfo.ui.chat;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import net.synero.fjoceaninfo.config.ChatConfig;
import net.synero.fjoceaninfo.di.ServiceLocator;
import net.synero.fjoceaninfo.repository.Contacts;
import net.synero.fjoceaninfo.repository.Storage;
import net.synero.fjoceaninfo.repository.UserRepository;
import net.synero.fjoceaninfo.repository.message.Message;
import net.synero.fjoceaninfo.repository.message.MessageRepository;
import net.synero.fjoceaninfo.repository.api.ChatApi;
import net.synero.fjoceaninfo.repository.store.ChatItem;
import net.synero.fjoceaninfo.repository.store.ChatStore;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatViewModel extends ViewModel {
    private Context context;
    private ScheduledExecutorService ioExecutor;
    private MessageRepository chatRepository;
    private Storage storage;
    private Contacts contacts;
    private ChatApi chatApi;
    private UserRepository userRepository;
    private ChatStore chatStore;
    /**
     * Accumulates across saveParam calls, and the whole object is written to the store on each
     * call.
     */
    private JSONObject params;

    public ChatViewModel(Context context, ScheduledExecutorService ioExecutor,
                         MessageRepository chatRepository, ChatApi chatApi,
                         Storage storage, Contacts contacts,
                         UserRepository userRepository, ChatStore chatStore) {
        this.ioExecutor = ioExecutor;
        this.context = context;
        this.chatRepository = chatRepository;
        this.storage = storage;
        this.contacts = contacts;
        this.chatApi = chatApi;
        this.userRepository = userRepository;
        this.chatStore = chatStore;
        this.params = new JSONObject();
    }

    public Message createMessage(int type, String sender, String content){
        // The last two arguments to create are always null here.
        return chatRepository.create(type, sender, content, null, null);
    }


    public ChatConfig getChatConfig() {
        return ServiceLocator.getConfig();
    }

    public void startIfResolvable(Intent intent) {
        // A null result means no installed app can handle the intent, so nothing is started and no
        // exception is raised.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }

    public void removeKey(String key) {
        chatStore.remove(key);
    }

    public void saveParam(String key, String value){
        try {
            // put overwrites an existing key. For example, saving ("city", "A") and then ("city",
            // "B") leaves only "B".
            params.put(key, value);
            // If put throws, this line is skipped and nothing is saved.
            chatStore.saveParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void deleteMessage(Message msg) {
        chatRepository.delete(msg);
    }

    public void saveItem(ChatItem item) {
        chatStore.saveItem(item);
    }

    // 判断指定包名的应用是否已安装且可用
    public boolean isAppInstalled(String packageName) {
        PackageManager pManager = context.getPackageManager();
        // Flags 0 requests basic package info only.
        List<PackageInfo> packageInfos = pManager.getInstalledPackages(0);
        List<String> names = new ArrayList<String>();
        if (packageInfos != null)
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // Disabled apps are left out, so an app that is installed but disabled makes this
                // method return false.
                if (packageInfo.applicationInfo.enabled)
                    names.add(packageInfo.packageName);
            }
        // The check is an exact, case-sensitive match on the package name.
        return names.contains(packageName);
    }

    // 获取线程池
    public ScheduledExecutorService getExecutor() {
        return ioExecutor;
    }

    // 获取消息列表
    public LiveData<List<Message>> getMessages() {
        return chatRepository.getMessages();
    }


}
