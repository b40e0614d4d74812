package net.synero.fjoceaninfo.main.fragment.seainfo;

import d.d0;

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
     * know which triggered it. A failed request shows the update error message.
     */
    public void loadList(String docType, int size, int pageNo) {
        model.fetchList(docType, size, pageNo)
                .s(c.a.q.a_2.b())
                .g(new c.a.n.d_2<d0, JSONObject>() {
                    @Override
                    public JSONObject a(d0 responseBody) throws Exception {
                        return new JSONObject(responseBody.y());
                    }
                })
                .h(c.a.k.b.a_2.a())
                .o(new c.a.n.c_2<JSONObject>() {
                    @Override
                    public void a(JSONObject json) throws Exception {
                        String statu = json.optString("STATU");
                        if (statu.equals("success")) {
                            // DATA may be missing. showList treats null like an empty page.
                            view.showList(json.optJSONObject("RESULT").optJSONArray("DATA"));
                            view.hideRefresh();
                            view.hideLoadMore();
                        }
                    }
                }, new c.a.n.c_2<Throwable>() {
                    @Override
                    public void a(Throwable e) throws Exception {
                        e.printStackTrace();
                        view.showToast(context.getString(R.string.update_error));
                        view.hideRefresh();
                        view.hideLoadMore();
                    }
                });
    }

    /**
     * Always asks for the first 10 top items. Errors are only logged, which leaves the banner
     * hidden.
     */
    public void loadBanners(String docType) {
        model.fetchTopList(docType, 10, 1)
                .s(c.a.q.a_2.b())
                .g(new c.a.n.d_2<d0, JSONObject>() {
                    @Override
                    public JSONObject a(d0 responseBody) throws Exception {
                        return new JSONObject(responseBody.y());
                    }
                })
                .h(c.a.k.b.a_2.a())
                .o(new c.a.n.c_2<JSONObject>() {
                    @Override
                    public void a(JSONObject json) throws Exception {
                        String statu = json.optString("STATU");
                        if (statu.equals("success")) {
                            view.showBanners(json.optJSONArray("RESULT"));
                        }
                    }
                }, new c.a.n.c_2<Throwable>() {
                    @Override
                    public void a(Throwable e) throws Exception {
                        e.printStackTrace();
                    }
                });
    }
}
