/*
 * Robolectric tests of the dialog classes, shown on a bare FragmentActivity: TipDialogFragment and
 * ListDialogFragment from dialoglib, and the app's MessageDialog, WebLinkDialog, sheet dialogs and
 * waiting dialog. Fragment dialogs are committed asynchronously, so each test idles the main
 * looper after showing or closing a dialog before it reads views or checks isShowing. Listener
 * callbacks append names to calls, and the assertions compare that list, so both which callbacks
 * fired and their order are checked.
 */
package net.synero.fjoceaninfo.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dialoglib.ListDialogFragment;
import dialoglib.TipDialogFragment;
import net.synero.fjoceaninfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity activity;
    /**
     * A new list for every test, because JUnit creates a new instance per test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private View.OnClickListener record(final String name) {
        return v -> calls.add(name);
    }

    /**
     * findViewById gives null on a dialog whose view does not exist yet, which would fail here
     * with a NullPointerException, so callers idle first.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper's tasks due within one second, which covers the fragment transaction
     * and anything posted to show or dismiss a dialog.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tipDialogShowsItsTextsAndCallsBackItsButtons() {
        TipDialogFragment tip = new TipDialogFragment().setTitle("提示").setContent("内容")
                .setButtonTexts("取消", "好").setClickListeners(record("cancel"), record("ok"));
        tip.showDialog(activity.getSupportFragmentManager());
        idle();
        Dialog dialog = tip.getDialog();
        assertEquals("提示", text(dialog, R.id.tvTitle));
        assertEquals("内容", text(dialog, R.id.tvContent));
        assertEquals("好", text(dialog, R.id.tvOK));
        // There is no idle between the two clicks, so the OK click reaches its view even if cancel
        // dismisses the dialog.
        dialog.findViewById(R.id.tvCancel).performClick();
        dialog.findViewById(R.id.tvOK).performClick();
        assertEquals(List.of("cancel", "ok"), calls);

        // Without listeners the only button (OK) just closes the dialog; a dim set beforehand is kept.
        TipDialogFragment alert = new TipDialogFragment().setContent("x");
        // The dim is set before showDialog, and it must still be on the window after the dialog is
        // created.
        alert.setDimAmount(0.2f);
        alert.showDialog(activity.getSupportFragmentManager());
        idle();
        assertEquals(0.2f, alert.getDialog().getWindow().getAttributes().dimAmount, 0.001f);
        assertEquals(View.GONE, alert.getDialog().findViewById(R.id.tvCancel).getVisibility());
        alert.getDialog().findViewById(R.id.tvOK).performClick();
        idle();
        assertFalse(alert.isDialogShowing());
    }

    @Test
    public void listDialogListsItsItemsAndReportsTheTappedOne() {
        ListDialogFragment list = new ListDialogFragment().setItems(new CharSequence[]{"保存", "分享"});
        list.setOnItemClickListener(pos -> calls.add("item" + pos));
        list.showDialog(activity.getSupportFragmentManager());
        idle();
        RecyclerView recycler = list.getDialog().findViewById(R.id.recList);
        // Each of the two items is a RecyclerView child that is itself the TextView showing the
        // item.
        assertEquals(2, recycler.getChildCount());
        assertEquals("分享", ((TextView) recycler.getChildAt(1)).getText().toString());
        recycler.getChildAt(1).performClick();
        assertEquals(List.of("item1"), calls);
    }

    @Test
    public void messageDialogHandsItsLinksToTheListener() {
        MessageDialog message = new MessageDialog();
        // The content is HTML: the shown text loses the anchor markup, and the link becomes a
        // span.
        message.setContent("请阅读<a href=\"http://app-server.example/privacy/privacy.html\">隐私政策</a>");
        message.setOnLinkClickListener(span -> calls.add(span.getURL()));
        message.showDialog(activity.getSupportFragmentManager());
        idle();
        TextView view = message.getDialog().findViewById(R.id.tv_message);
        assertEquals("请阅读隐私政策", view.getText().toString());
        // URLSpan's own onClick would start an ACTION_VIEW intent for the address, so only the
        // other clickable spans are clicked. The single URL recorded shows that the listener was
        // given the link.
        for (ClickableSpan span : ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) {
                span.onClick(view);
            }
        }
        assertEquals(List.of("http://app-server.example/privacy/privacy.html"), calls);

        // Without content the dialogs show an empty message, and OK without a listener closes them.
        MessageDialog empty = new MessageDialog();
        empty.showDialog(activity.getSupportFragmentManager());
        WebLinkDialog links = new WebLinkDialog();
        links.showIfNotShowing(activity.getSupportFragmentManager());
        idle();
        assertEquals("", text(empty.getDialog(), R.id.tv_message));
        assertEquals("", text(links.getDialog(), R.id.tv_content));
        links.getDialog().findViewById(R.id.tvOK).performClick();
        idle();
        assertFalse(links.isDialogShowing());
    }

    @Test
    public void sheetsShowTitleAndContentAndCloseOrCallBack() {
        TextView content = new TextView(activity);
        content.setText("站点");
        ActionSheetView sheet = new ActionSheetView(activity, content, "潮位站点选择");
        sheet.show();
        idle();
        // The title passed to the constructor appears in sheet_title, and the content view becomes
        // the first child of sheet_content.
        assertEquals("潮位站点选择", text(sheet, R.id.sheet_title));
        assertEquals(content, ((android.view.ViewGroup) sheet.findViewById(R.id.sheet_content)).getChildAt(0));
        sheet.findViewById(R.id.sheet_close).performClick();
        idle();
        assertFalse(sheet.isShowing());

        ActionSheetView picker = new ActionSheetView(activity, new View(activity), "海区站点选择");
        // With a cancel listener set, the close button calls it; the dialog's own closing is not
        // checked for this sheet.
        picker.setCancelListener(record("confirm"));
        picker.show();
        idle();
        picker.findViewById(R.id.sheet_close).performClick();
        assertEquals(List.of("confirm"), calls);

        BottomDialog bottom = new BottomDialog(activity, new View(activity), "路径");
        bottom.show();
        idle();
        // Setting the title after show still updates the shown title.
        bottom.setTitleText("台风列表");
        assertEquals("台风列表", text(bottom, R.id.sheet_title));
        bottom.findViewById(R.id.sheet_close).performClick();
        idle();
        assertFalse(bottom.isShowing());

        CustomViewDialog custom = new CustomViewDialog(activity, new View(activity), "85国家高程");
        custom.show();
        idle();
        assertEquals("85国家高程", text(custom, R.id.sheet_title));
        custom.findViewById(R.id.sheet_close).performClick();
        idle();
        assertFalse(custom.isShowing());
    }

    @Test
    public void waittingDialogBlocksUntilCancelled() {
        WaittingDialog waiting = new WaittingDialog(activity);
        waiting.show();
        idle();
        // isShown is true only if the spinner and all of its ancestors are visible and attached to
        // the window.
        assertTrue(waiting.findViewById(R.id.waitting_progress).isShown());
        // A tap beside the spinner does not close it.
        ((View) waiting.findViewById(R.id.waitting_progress).getParent().getParent().getParent()).performClick();
        assertTrue(waiting.isShowing());
        waiting.cancel();
        idle();
        assertFalse(waiting.isShowing());
    }
}
