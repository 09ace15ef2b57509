/*
 * Tabbed car detail screen: four fragments sit in a ViewPager whose tabs and pages are kept in
 * step by two listeners. onCreate reads show_przyp from the saved state or the intent. When that
 * flag is true, it builds a reminder window of N days either side of now, which fragments can test
 * with isInRange. The picture menu item first secures storage and camera permissions, then starts
 * the camera writing to a path kept in AppSession. A successful photo opens PhotoActivity for the
 * selected car, and a refresh result reloads the first two fragments and passes RESULT_OK to this
 * screen's caller.
 */
package pl.tallevel.flota.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import app.repo.CarRepo;
import app.repo.ConfigRepo;
import app.util.Alerts;
import app.util.DateUtils;
import app.util.IntParser;
import app.util.PermissionUtils;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.pojazd.BaseCarDetailFragment;
import pl.tallevel.flota.utils.AttachmentFiles;
import pl.tallevel.flota.utils.TabsPagerAdapter;
import pub.devrel.easypermissions.EasyPermissions;

public class CarDetails extends AppCompatActivity {

    /**
     * Filled in tab order by setupTabs; onActivityResult refreshes entries 0 and 1 by index, so
     * this order matters.
     */
    ArrayList<BaseCarDetailFragment> fragments = new ArrayList<>();
    //TODO: Czy znacznik request mozna przeniesc do fragmentow?
    private Integer requestRefresh = 12;
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private Integer requestPhoto = 100;
    /**
     * Set only when showPrzyp is true; dateFrom and dateTo are likewise left null otherwise.
     */
    private Integer periodDays;
    private Date dateFrom;
    private Date dateTo;
    /**
     * Read from the "show_przyp" string extra and written back in onSaveInstanceState, so a
     * recreated activity keeps the same value.
     */
    public Boolean showPrzyp;

    private void setupTabs() {

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        TabLayout.Tab tabInfo = tabLayout.newTab();
        tabInfo.setText("Pojazd");
        tabLayout.addTab(tabInfo);
        TabLayout.Tab tabServ = tabLayout.newTab();
        tabServ.setText("Serwis");
        tabLayout.addTab(tabServ);
        TabLayout.Tab tabIns = tabLayout.newTab();
        tabIns.setText("Ubezpieczenie");
        tabLayout.addTab(tabIns);
        TabLayout.Tab tabFuel = tabLayout.newTab();
        tabFuel.setText("Karta pal.");
        tabLayout.addTab(tabFuel);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        final TabsPagerAdapter adapter = new TabsPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Each adapter item is cast to BaseCarDetailFragment and kept for later refresh calls.
        for (int i = 0; i < adapter.getCount(); i++) fragments.add((BaseCarDetailFragment) adapter.getItem(i));
        // Swiping pages updates the selected tab; the tab listener below moves the pager the other
        // way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new CarDetailsTabListener(this, viewPager));
    }

    /**
     * Both bounds are inclusive. This only works after onCreate ran with showPrzyp true; otherwise
     * dateFrom is null and the call throws NullPointerException. With 14 days, a date 14 days ago
     * passes and one 15 days ago does not.
     */
    public Boolean isInRange(Date d) {
        return d.getTime() >= dateFrom.getTime() && d.getTime() <= dateTo.getTime();
    }

    public void takePicture() {

        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // When any permission is missing it requests all three. The camera then starts from
        // onRequestPermissionsResult instead of here.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            PermissionUtils.requestPermissions(this, permissions, "Wymagane uprawnienia dot. obsługi kamery oraz pamięci urządzenia", PermissionUtils.permissionRequestCode);
        } else {
            launchCamera(0, "");
        }
    }

    /**
     * The document type and location are stored under config keys rather than in the intent. The
     * file path goes into AppSession, so the values can be read after the camera returns.
     */
    public void launchCamera(int docType, String gpsLocation) {

        //zapisujemy w parametrach informacje kwalifikujace dokument
        ConfigRepo.storeConfig(ConfigRepo.photoTypeKey, String.valueOf(docType));
        ConfigRepo.storeConfig(ConfigRepo.photoTitleKey, gpsLocation);

        //definiowanie aparatu
        String path = AttachmentFiles.createImagePath(AppSession.getAttachmentsFolder());
        File file = new File(path);
        //zapamietanie sciezki zapisu pliku
        AppSession.getInstance().setPhotoFilePath(file.getPath());

        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        Uri output;
        // From Android N a file Uri handed to another app throws FileUriExposedException. A
        // content Uri from FileProvider, with authority package name plus ".provider", is used
        // instead. Older versions take the plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        } else {
            output = Uri.fromFile(file);
        }
        cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        // The result returns to onActivityResult under requestPhoto.
        startActivityForResult(cameraIntent, requestPhoto);
    }

    //TODO: Dodac znacznik fragmentu, ktorego dotyczy operacja
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Only fragments 0 and 1 are reloaded. RESULT_OK is then set so whoever started this
            // screen also sees a change.
            if (requestCode == requestRefresh && resultCode == RESULT_OK) {
                fragments.get(0).refresh();
                fragments.get(1).refresh();
                setResult(RESULT_OK);
            }

            if (requestCode == requestPhoto && resultCode == RESULT_OK) {
                Intent intent = new Intent(this, PhotoActivity.class);
                // The selected car's pojazd_id is sent as link_id with group "SA_POJA". Any
                // exception from the lookup or the launch ends in the alert below.
                intent.putExtra("link_id", CarRepo.findCarById(AppSession.getInstance().getSelectedCarId()).pojazd_id);
                intent.putExtra("grupa", "SA_POJA");
                startActivity(intent);
            }
        } catch (Exception e) {
            Alerts.showAlert(this, "Błąd", e.getMessage());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a string so onCreate can parse it with Boolean.valueOf exactly as it parses
        // the intent extra.
        outState.putString("show_przyp", String.valueOf(showPrzyp));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setLogo(R.drawable.ic_launcher);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setContentView(R.layout.activity_car_details);

        // Stays false if the block below throws, for example when the intent has no extras and
        // getExtras returns null.
        showPrzyp = false;

        try {
            // Saved state wins over the intent. Boolean.valueOf gives true only for "true",
            // ignoring case, and gives false for null.
            showPrzyp = Boolean.valueOf(savedInstanceState == null ? getIntent().getExtras().
                    getString("show_przyp") : savedInstanceState.getString("show_przyp"));
        } catch (Exception e) {
        }

        if (showPrzyp) {
            //zakres widocznosci przypomnien
            periodDays = IntParser.parseIntOrDefault(ConfigRepo.getConfigValue(ConfigRepo.carReminderDaysKey), 14);
            dateFrom = DateUtils.addDays(new Date(), -periodDays);
            dateTo = DateUtils.addDays(new Date(), +periodDays);
        }

        // Tabs are built after the reminder window is set.
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fragment_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_take_picture) {
            // Returning true marks the item as handled.
            takePicture();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When any permission is denied, nothing happens and the camera stays closed.
        boolean granted = PermissionUtils.allGranted(grantResults);
        if (granted) {
            if (requestCode == PermissionUtils.permissionRequestCode) {
                // Starts the camera with type 0 and an empty location, the same defaults
                // takePicture uses.
                launchCamera(0, "");
            }
            return;
        }
    }
}
