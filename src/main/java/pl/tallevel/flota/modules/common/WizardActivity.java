/*
 * Hosts a page-by-page form whose pages, titles and fragments come from the BaseControler that the
 * subclass returns from initController. Pages are listed in a side drawer and shown one at a time
 * in frame_container. The current page index is kept in the activity's preferences under
 * "page_no", so displayView, the drawer clicks and the PageNavigator moves nextPage and
 * previousPage all read and write that one number. Photos go through showCamera, a permission
 * check, lunchCamera and then onActivityResult, which opens PhotoActivity for the controller's
 * current record.
 */
package pl.tallevel.flota.modules.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapters.NavDrawerAdapter;
import app.repo.ConfigRepo;
import app.util.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

import pl.tallevel.flota.activities.PhotoActivity;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.NavDrawerItem;
import pl.tallevel.flota.utils.AttachmentFiles;
import pl.tallevel.flota.utils.PageNavigator;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class WizardActivity extends AppCompatActivity implements PageNavigator {
    // slide menu items
    protected ArrayList<NavDrawerItem> navDrawerItems;
    protected NavDrawerAdapter adapter;

    protected DrawerLayout mDrawerLayout;
    protected ListView mDrawerList;
    protected ActionBarDrawerToggle mDrawerToggle;

    protected CharSequence mDrawerTitle;
    protected CharSequence mTitle;
    protected Context ctx;
    protected BaseControler mController;

    /**
     * Request code shared by lunchCamera and onActivityResult to recognise the camera's reply.
     */
    protected Integer REQUEST_PHOTO_ITEM = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_PHOTO_ITEM && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, PhotoActivity.class);
            // The Long id is turned into an int through its text, so an id outside int range makes
            // Integer.valueOf throw; itemData must already be set on the controller.
            intent.putExtra("link_id", Integer.valueOf(mController.getItemPkValue().toString()).intValue());
            intent.putExtra("grupa", mController.getZalacznikiGroupName());
            startActivity(intent);
        }
    }

    public BaseControler getmController() {
        return mController;
    }

    public abstract BaseControler initController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Only a fresh start resets to the first page; after recreation the stored index is kept
        // and shown by displayView at the end of this method.
        if (savedInstanceState == null) {
            // start at the first page
            setCurrentPage(0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);
        ctx = this;
        // The controller must exist before getSliderItems is called below, and displayView relies
        // on its getView.
        mController = initController();
        // mDrawerTitle stays the activity's title while mTitle later follows the current page; the
        // drawer toggle swaps between the two.
        mTitle = mDrawerTitle = getTitle();
        // initializing navigation menu
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

        // nav drawer items from the controller
        navDrawerItems = mController.getSliderItems();

        // setting the nav drawer list adapter

        adapter = new NavDrawerAdapter(getApplicationContext(), navDrawerItems);

        mDrawerList.setAdapter(adapter);

        // showing the app logo in the action bar
        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Drawer rows and pages share positions because both come from the controller's list in
        // the same order.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, //nav menu toggle icon
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility

        ) {
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mTitle);
                // calling onPrepareOptionsMenu() to show action bar icons
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(mDrawerTitle);
                // calling onPrepareOptionsMenu() to hide action bar icons
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        displayView(getCurrentPosition());
    }

    /*
    * Displays the wizard page at the given position.
    * */
    public void displayView(int position) {
        // The index is saved before the fragment is built, so even when getView returns null the
        // stored page moves to this position.
        setCurrentPage(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = mController.getView(position);
        if (fragment != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace drops whichever page fragment was in the container, so only one page is
            // attached at a time.
            ft.replace(R.id.frame_container, fragment);
            ft.commit();
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            setTitle(mController.getMenuTitle(position));
            mDrawerLayout.closeDrawer(mDrawerList);

        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    /**
     * getPreferences uses a file private to this activity class, so each wizard subclass keeps its
     * own page number.
     */
    private void setCurrentPage(int pageNo) {
        // commit() writes synchronously.
        SharedPreferences.Editor prefsEditor =
                getPreferences(MODE_PRIVATE).edit();
        prefsEditor.putInt("page_no", pageNo);
        prefsEditor.commit();
    }

    public int getCurrentPosition() {
        int result = getPreferences(MODE_PRIVATE).getInt("page_no", 0);
        return result;
    }

    private void changePos(int diff) {
        int currentPos = getCurrentPosition();
        // validatePosition clamps to the page range: on the last of three pages nextPage asks for
        // index 3, gets 2 back and nothing is redisplayed; previousPage on page 0 works the same
        // way.
        int nextPos = mController.validatePosition(currentPos + diff);

        if (currentPos != nextPos) {
            displayView(nextPos);
        }

    }

    public void lunchCamera() {
        String photoPath = AttachmentFiles.createImagePath(AppSession.getAttachmentsFolder());
        File photoImage = new File(photoPath);
        // The target path is stored in the session before the camera starts, so it is known when
        // the photo comes back.
        AppSession.getInstance().setPhotoFilePath(photoImage.getPath());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI;

        /// to jest czescią API 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoImage);
        } else {
            photoURI = Uri.fromFile(photoImage);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

        // The camera writes the image to photoURI, and onActivityResult reacts only to this
        // request code with RESULT_OK.
        startActivityForResult(cameraIntent, REQUEST_PHOTO_ITEM);
    }

    @Override
    public void nextPage() {
        changePos(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first look so the home icon opens and closes the drawer;
        // action_settings is consumed without any action.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera starts only when every requested permission is granted for the shared request
        // code; on refusal nothing is launched.
        if (PermissionUtils.allGranted(grantResults) && requestCode == PermissionUtils.permissionRequestCode) {
            lunchCamera();
        }
    }

    @Override
    public void previousPage() {
        changePos(-1);
    }

    @Override
    public void setTitle(CharSequence title) {
        // mTitle is kept so the drawer's close callback can restore the page title.
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * Slide menu item click listener
     */
    private class SlideMenuClickListener implements
            android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }

    public void showCamera(final String photoType, final String photoTitle) {

        // Type and title are stored before the permission check so they are in place whether the
        // camera starts now or later from onRequestPermissionsResult.
        ConfigRepo.storeConfig(ConfigRepo.photoTypeKey, photoType);
        ConfigRepo.storeConfig(ConfigRepo.photoTitleKey, photoTitle);
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        // Without all three permissions the request is made and the camera launch waits for
        // onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionUtils.requestPermissions(this, permissions,
                    "Wymagane uprawnienia dot. obsługi kamery oraz pamięci urządzenia", PermissionUtils.permissionRequestCode);
        } else {
            lunchCamera();
        }
    }

}
