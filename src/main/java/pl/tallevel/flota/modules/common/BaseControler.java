/*
 * Holds the ordered list of wizard pages for one record and builds each page's fragment on demand
 * through the subclass's getViewItem. Subclasses fill lsMenuItems with addPosition inside init,
 * which the constructor calls after ctx and the navigator are set but before the icon array is
 * loaded. Page moves are handed to the PageNavigator given at construction, and itemData, set
 * through setItemData, supplies the record id. Sending runs validateAllData, then a registration
 * check, then sentData.
 */
package pl.tallevel.flota.modules.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

import pl.tallevel.flota.application.RegistrationChecker;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.MenuItemModel;
import pl.tallevel.flota.models.NavDrawerItem;
import pl.tallevel.flota.utils.PageNavigator;
import pl.tallevel.flota.utils.ProcessFinishListener;

public abstract class BaseControler {
    protected Model itemData;
    protected String sTitle;
    private String zalacznikiGroupName;

    protected TypedArray navMenuIcons;

    protected abstract Fragment getViewItem(String title, String subTitle, int load);

    protected abstract void init();

    private PageNavigator _navigator;


    protected List<MenuItemModel> lsMenuItems = new ArrayList<>();

    protected Context ctx;


    public abstract boolean validateAllData();

    public abstract void sentData();

    public BaseControler(Context fCtx, PageNavigator nav) {

        ctx = fCtx;
        _navigator = nav;
        // init runs from the superclass constructor, so a subclass's own field initializers have
        // not run yet and navMenuIcons is still null at this point.
        init();
        navMenuIcons = fCtx.getResources().obtainTypedArray(R.array.nav_drawer_icons);
    }

    protected void addPosition(String title, Class<?> fragment) {
        // Only the string form of the class is kept; getView later takes the text after its last
        // dot as the page's class name.
        lsMenuItems.add(new MenuItemModel(title, fragment.toString()));
    }

    protected void addPosition(String title, Class<?> fragment, Integer load) {
        lsMenuItems.add(new MenuItemModel(title, fragment.toString(), load));
    }

    public Context getCtx() {
        return ctx;
    }

    public Model getItemData() {
        return itemData;
    }

    public Long getItemPkValue() {
        // itemData must be set through setItemData first, otherwise getId is called on null.
        Log.d("getItemPkValue", String.valueOf(itemData.getId()));
        return itemData.getId();
    }

    public String getMenuTitle(int position) {
        return lsMenuItems.get(position).title;
    }

    public ArrayList<NavDrawerItem> getSliderItems() {
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();

        for (MenuItemModel item : lsMenuItems) {
            // Every entry gets the first icon of the array; -1 is used if index 0 holds no
            // resource.
            navDrawerItems.add(new NavDrawerItem(item.title, navMenuIcons.getResourceId(0, -1)));
        }
        return navDrawerItems;
    }

    public String getTitle() {
        return this.sTitle;
    }

    public Fragment getView(int position) {
        MenuItemModel data = lsMenuItems.get(position);
        String title = String.valueOf(position + 1) + "." + data.title;
        // Class.toString gives e.g. "class a.b.KoniecFragment", so pos + 1 leaves
        // "KoniecFragment", and position 0 with title "Start" becomes "1.Start".
        int pos = data.fragmentClass.lastIndexOf(".");

        Fragment fm = getViewItem(data.fragmentClass.substring(pos + 1), title, data.tag);
        return fm;
    }

    public String getZalacznikiGroupName() {
        return zalacznikiGroupName;
    }

    public void goToNextPage() {
        _navigator.nextPage();
    }

    public void goToPreviousPage() {
        _navigator.previousPage();

    }

    public void setItemData(Model model) {
        itemData = model;
    }

    public void setZalacznikiGroupName(String zalacznikiGroupName) {
        this.zalacznikiGroupName = zalacznikiGroupName;
    }

    public int validatePosition(int position) {

        // Clamps into 0..size-1: with three pages -1 gives 0 and 5 gives 2; with no pages a
        // negative position gives 0 and any other gives -1.
        if (position < 0) {
            position = 0;
        } else if (position > (lsMenuItems.size() - 1)) {
            position = lsMenuItems.size() - 1;
        }
        return position;
    }

    protected void validateUserAndSendData() {
        // sentData runs only once the registration check reports back, and the result it passes is
        // not looked at; nothing happens when validation fails.
        if (validateAllData()) {
            RegistrationChecker registrationChecker = new RegistrationChecker(ctx, new ProcessFinishListener() {
                @Override
                public void processFinish(Object result) {
                    sentData();
                }
            });
            registrationChecker.checkRegistration();
        }
    }


}
