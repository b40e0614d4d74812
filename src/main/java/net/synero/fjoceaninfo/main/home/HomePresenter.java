package net.synero.fjoceaninfo.main.home;

import d.d0;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeView, HomeRepository> {
    /**
     * These must match the names handled by HomeFragment.getModuleView. A name it does not know
     * yields a null view.
     */
    private final String[] moduleNames = new String[]{"潮位预报",
            "海水浴场", "预报视频", "海上航线", "渔业海况"};

    /**
     * Fallback order used when no order is stored: the five modules in the order of moduleNames.
     */
    private JSONArray buildDefaultModuleOrder() {
        JSONArray o = new JSONArray();
        for (int i = 0; i < moduleNames.length; i++) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("MODULE_NAME", moduleNames[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            o.put(jo);
        }
        return o;
    }

    public void loadHomeByLocation(double longitude, double latitude) {
        // The concatenation uses Double.toString, so 119.215028 becomes "119.215028".
        disposables.c(model.fetchHomeByLocation(longitude + "", latitude + "")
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
                    public void a(JSONObject jo) throws Exception {
                        // The indicator is stopped before the status check so refreshing ends on
                        // both success and failure.
                        view.stopRefreshing();
                        // optString returns an empty string for a missing STATU, so this cannot
                        // throw; the load then takes the error branch.
                        if (jo.optString("STATU").equals("success")) {
                            JSONObject home = jo.optJSONObject("RESULT");
                            // true: a result by coordinates also sets the header area and the
                            // first tab's area id.
                            view.showHomeData(home, true);
                        } else {
                            view.showError(context.getString(R.string.nodata));
                        }
                    }
                }, new c.a.n.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        view.stopRefreshing();
                        throwable.printStackTrace();
                        view.showError(context.getString(R.string.nodata));
                    }
                }));
    }

    public void loadHomeByArea(String aid) {
        disposables.c(model.fetchHomeByArea(aid)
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
                    public void a(JSONObject jo) throws Exception {
                        view.stopRefreshing();
                        if (jo.optString("STATU").equals("success")) {
                            JSONObject home = jo.optJSONObject("RESULT");
                            // false: a load by area leaves the header and the first tab untouched.
                            view.showHomeData(home, false);
                        } else {
                            view.showError(context.getString(R.string.nodata));
                        }
                    }
                }, new c.a.n.c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        view.stopRefreshing();
                        throwable.printStackTrace();
                        view.showError(context.getString(R.string.nodata));
                    }
                }));
    }

    @Override
    protected HomeRepository createModel() {
        return new HomeRepository();
    }

    public JSONArray loadModuleOrder() {
        JSONArray o;
        try {
            // Any failure to read or parse falls back to the default order below. An empty stored
            // array does the same.
            o = new JSONArray(model.read(context, "MODULE_SYDZ_ORDER", "").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            o = null;
        }

        if (o == null || o.length() == 0) o = buildDefaultModuleOrder();
        return o;
    }

    public boolean isPermissionDialogShown() {
        return model.isPermissionDialogShown();
    }

    public void setPermissionDialogShown(boolean shown) {
        model.setPermissionDialogShown(shown);
    }
}
