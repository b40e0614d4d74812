/*
 * Loads the home screen's data and panel order. Both loaders fetch on the IO scheduler, parse the
 * body as JSON, and deliver on the main thread. A STATU of "success" passes RESULT to
 * showHomeData; anything else, or an error, shows the no-data toast. Loads by coordinates pass
 * init true so the fragment records the returned area; loads by area pass false. The panel order
 * comes from a stored string and falls back to the built-in names; the permission-dialog flag is
 * delegated to the repository.
 */
package net.synero.fjoceaninfo.main.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeView, HomeRepository> {
    /**
     * These are the default display order, and each name must equal a string that
     * HomeFragment.getModuleView matches.
     */
    private final String[] moduleNames = new String[]{"潮位预报",
            "海水浴场", "预报视频", "海上航线", "渔业海况"};

    /**
     * Produces [{"MODULE_NAME":"潮位预报"}, …] with five entries. Putting a string value under a
     * non-null key does not throw, so the catch only satisfies the checked exception.
     */
    private JSONArray buildDefaultModuleOrder() {
        JSONArray order = new JSONArray();
        for (int i = 0; i < moduleNames.length; i++) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("MODULE_NAME", moduleNames[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            order.put(jo);
        }
        return order;
    }

    /**
     * Coordinates are turned into strings by concatenation, so 119.215028 becomes "119.215028".
     */
    public void loadHomeByLocation(double longitude, double latitude) {
        disposables.add(model.fetchHomeByLocation(longitude + "", latitude + "")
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
                    public void accept(JSONObject jo) throws Exception {
                        // Runs before the status check, so the refresh spinner stops whether or
                        // not data arrives.
                        view.stopRefreshing();
                        // A missing STATU reads as "" and takes the no-data branch. A success
                        // without RESULT passes null, which showHomeData ignores.
                        if (jo.optString("STATU").equals("success")) {
                            JSONObject home = jo.optJSONObject("RESULT");
                            view.showHomeData(home, true);
                        } else {
                            view.showToast(context.getString(R.string.nodata));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.stopRefreshing();
                        throwable.printStackTrace();
                        view.showToast(context.getString(R.string.nodata));
                    }
                }));
    }

    /**
     * Passing init false leaves the fragment's selected area and header name unchanged.
     */
    public void loadHomeByArea(String aid) {
        disposables.add(model.fetchHomeByArea(aid)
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
                    public void accept(JSONObject jo) throws Exception {
                        view.stopRefreshing();
                        if (jo.optString("STATU").equals("success")) {
                            JSONObject home = jo.optJSONObject("RESULT");
                            view.showHomeData(home, false);
                        } else {
                            view.showToast(context.getString(R.string.nodata));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.stopRefreshing();
                        throwable.printStackTrace();
                        view.showToast(context.getString(R.string.nodata));
                    }
                }));
    }

    @Override
    protected HomeRepository createModel() {
        return new HomeRepository();
    }

    /**
     * The stored default is "", which fails to parse; the exception is caught and order becomes
     * null. A null or empty order falls back to the five built-in names, so an empty list is never
     * returned.
     */
    public JSONArray loadModuleOrder() {
        JSONArray order;
        try {
            order = new JSONArray(model.read(context, "MODULE_SYDZ_ORDER", "").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            order = null;
        }

        if (order == null || order.length() == 0) order = buildDefaultModuleOrder();
        return order;
    }

    public boolean isPermissionDialogShown() {
        return model.isPermissionDialogShown();
    }

    public void setPermissionDialogShown(boolean shown) {
        model.setPermissionDialogShown(shown);
    }
}
