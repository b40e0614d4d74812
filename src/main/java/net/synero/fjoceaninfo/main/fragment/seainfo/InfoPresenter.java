/*
 * Loads list pages and banners for InfoListFragment through InfoModel. Both loads subscribe on an
 * IO thread, parse the body into a JSONObject there, and deliver it on the main thread, where a
 * STATU of success passes RESULT on through InfoView. A list load always ends by hiding both
 * loading indicators. A failed banner load only prints its stack trace.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

import org.json.JSONObject;

public class InfoPresenter extends BasePresenter<InfoView, InfoModel> {

    @Override
    protected InfoModel createModel() {
        return new InfoModel();
    }

    /**
     * Both indicators are hidden whichever one started the load, because the presenter doesn't
     * know which triggered it. A failed request or a reply other than success shows the update
     * error message.
     */
    public void loadList(String docType, int size, int pageNo) {
        model.fetchList(docType, size, pageNo)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        // Parsing here keeps reading the body off the main thread; invalid JSON
                        // throws and reaches the error consumer.
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        if (json.optString("STATU").equals("success")) {
                            // The page's items are in RESULT.DATA; a missing or non-array DATA
                            // arrives as null, which showList treats as an empty page.
                            view.showList(json.optJSONObject("RESULT").optJSONArray("DATA"));
                        } else {
                            view.showToast(context.getString(R.string.update_error));
                        }
                        view.hideRefresh();
                        view.hideLoadMore();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        view.showToast(context.getString(R.string.update_error));
                        view.hideRefresh();
                        view.hideLoadMore();
                    }
                });
    }

    public void loadBanners(String docType) {
        // Banners are the first 10 top documents of the type; they are not paged.
        model.fetchTopList(docType, 10, 1)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        if (json.optString("STATU").equals("success")) {
                            // Here RESULT is itself the array, unlike the list reply where it
                            // wraps DATA; a missing array arrives as null and showBanners ignores
                            // it.
                            view.showBanners(json.optJSONArray("RESULT"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed banner load leaves the header as it was and shows no message.
                        e.printStackTrace();
                    }
                });
    }
}
