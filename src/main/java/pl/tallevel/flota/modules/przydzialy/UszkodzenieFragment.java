/*
 * Shows a car outline for one impact side and lets the user mark and open damage entries on it.
 * onCreateView reads the side in initUI, then setUI picks an image and a scale ratio from the
 * screen width, and the listeners are wired last. onResume reloads the side's damage list from
 * UszkodzenieRepo and redraws it as red or blue circles on a copy of the image. A touch-down
 * records its position in wspol_x/wspol_y, and the click or long click that follows reads that
 * position. A click opens the stored entry within deltaXY, and a long click opens
 * CarDamageNoteActivity with a new entry. Coordinates are stored divided by nRatio and drawn
 * multiplied by it.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.repo.ConfigRepo;
import app.repo.UszkodzenieRepo;
import app.util.Alerts;
import app.util.GsonFactory;

import java.util.List;

import pl.tallevel.flota.activities.CarDamageNoteActivity;
import pl.tallevel.flota.application.AppInit;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Przydzial;
import pl.tallevel.flota.models.Uszkodzenie;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.utils.ImpactSide;

public class UszkodzenieFragment extends Fragment {
    private PrzydzialController mController;
    /**
     * Set from the "strona" argument in initUI. setUI, getTitle and the repo query all read it, so
     * initUI must run first.
     */
    private ImpactSide _strona;
    /**
     * Damage entries for this assignment, group and side. The list is refreshed on every onResume
     * before drawing.
     */
    private List<Uszkodzenie> lsUszkodzenia;
    private Przydzial przydzialItem;
    /**
     * Drawable id chosen in setUI. DrawItems decodes it, so setUI must run before onResume draws.
     */
    private Integer imageId;
    /**
     * Scale from stored coordinates to displayed pixels, set in setUI from the screen width to 3,
     * 2.25, 1.54 or 1.
     */
    private Float nRatio;
    // tap tolerance around a stored damage point
    private int deltaXY = 20;

    TextView tvUszkNowe;
    TextView tvUszkPoprzednie;

    Button btnNextForm;
    Button btnPreviousForm;

    /**
     * Last touch-down position in view pixels. The touch listener writes it, and the click
     * handlers that fire afterward read it.
     */
    int wspol_x;
    int wspol_y;

    private void DrawItems(View rootView) {

        // Get source bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        // inScaled false keeps the bitmap at the resource's stored pixel size instead of scaling
        // it for screen density.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;

        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),
                imageId, options);

        // Define paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        //Create tempBitmap to draw on
        Bitmap tempBitmap = Bitmap.createBitmap(sourceBitmap).copy(Bitmap.Config.ARGB_8888, true);

        for (Uszkodzenie uszkodzenie : lsUszkodzenia) {
            Canvas canvas = new Canvas(tempBitmap);

            // Scales stored values up for display. With nRatio 2.25, a stored x of 100 is drawn at
            // 225.
            Integer wsp_x = readUsingRatio(uszkodzenie.wspol_x);
            Integer wsp_y = readUsingRatio(uszkodzenie.wspol_y);
            Integer nRadius = 15;

            // Status 1 draws red, the same color as the tvUszkNowe label. Any other status draws
            // blue, the same color as tvUszkPoprzednie.
            if (uszkodzenie.status == 1) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.BLUE);
            }

            canvas.drawCircle(wsp_x, wsp_y, nRadius, paint);
        }

        ImageView imgCarImage = (ImageView) rootView.findViewById(R.id.imgCarImage);

        imgCarImage.setAdjustViewBounds(true);
        imgCarImage.setImageBitmap(tempBitmap);
    }

    private int getResourceId(String pVariableName) {
        // Looks up the name among the app package's drawables and returns 0 when no such resource
        // exists.
        return getResources().getIdentifier(pVariableName, "drawable", AppInit.getAppContext().getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_menu, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uszkodzenie, container, false);

        // Casts the host's controller to PrzydzialController and its item to Przydzial. The
        // listeners and the repo query read the assignment id from that item.
        mController = (PrzydzialController) ((WizardActivity) getActivity()).getmController();
        przydzialItem = (Przydzial) mController.getItemData();

        // Binding must come before initUI, which uses the bound buttons and labels.
        ButterKnife.bind(this, rootView);
        initUI();

        setTitle(rootView);
        setUI(rootView);
        setListeners(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        View rootView = getView();

        // Reloading on every resume picks up changes made while another activity, such as
        // CarDamageNoteActivity, was in front.
        getUszkodzenia();
        DrawItems(rootView);

        super.onResume();
    }

    private void setListeners(final View v) {
        final ImageView imgCarImage = (ImageView) v.findViewById(R.id.imgCarImage);

        // long click
        final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Builds a new entry at the last touch-down point, converted to stored
                // coordinates, with status 1 and code "-". It passes the entry as JSON, with
                // item_id 0, to CarDamageNoteActivity.
                Alerts.vibrateFor(UszkodzenieFragment.this.getActivity(), 40);
                Uszkodzenie nowe = new Uszkodzenie();

                nowe.zrodlo_id = przydzialItem.getId().intValue();
                nowe.zrodlo = mController.getZalacznikiGroupName();
                nowe.strona = _strona.getSymbol();
                nowe.wspol_x = saveUsingRatio(wspol_x);
                nowe.wspol_y = saveUsingRatio(wspol_y);
                nowe.uszkodz_kod = "-";
                nowe.status = 1;

                String strItemJSONText = GsonFactory.createGson().toJson(nowe);

                Intent editIntent = new Intent(UszkodzenieFragment.this.getActivity(), CarDamageNoteActivity.class);
                editIntent.putExtra("item", strItemJSONText);
                editIntent.putExtra("item_id", 0);
                UszkodzenieFragment.this.startActivity(editIntent);

                return true;
            }
        };

        // click
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the tap to stored coordinates so it can be compared with stored points
                // on the same scale as deltaXY.
                Integer wx = saveUsingRatio(wspol_x);
                Integer wy = saveUsingRatio(wspol_y);

                Uszkodzenie najblizsze = pobierzNajblizsze(wx, wy);
                // When no entry lies within the tolerance, a click does nothing.
                if (najblizsze != null) {
                    Alerts.vibrateDefault(UszkodzenieFragment.this.getActivity());
                    String strItemJSONText = GsonFactory.createGson().toJson(najblizsze);

                    Intent editIntent = new Intent(UszkodzenieFragment.this.getActivity(),
                            CarDamageNoteActivity.class);
                    editIntent.putExtra("item", strItemJSONText);
                    editIntent.putExtra("item_id", najblizsze.getId());
                    UszkodzenieFragment.this.startActivity(editIntent);
                }
            }
        };

        // touch
        imgCarImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    wspol_x = Math.round(event.getX());
                    wspol_y = Math.round(event.getY());

                    Log.v("test", "x: " + String.valueOf(wspol_x) + ", y: " + String.valueOf(wspol_y));
                }

                // Returning false lets the click and long-click listeners still receive the
                // gesture; this listener only records where it began.
                return false;
            }
        });

        // click
        imgCarImage.setOnClickListener(clickListener);

        // long click
        imgCarImage.setOnLongClickListener(longClickListener);
    }

    private void setUI(final View v) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int widthInt = size.x;
        int heightInt = size.y;

        TextView txtSubTitle = (TextView) v.findViewById(R.id.txtSubTitle);

        final ImageView imgCarImage = (ImageView) v.findViewById(R.id.imgCarImage);

        Integer n1600x768 = 1;
        Integer n900x432 = 2;
        Integer n800x384 = 3;
        Integer n400x192 = 4;

        Integer nModel = n1600x768;
        nRatio = (float)3;
        // The tests narrow in turn and the last one that matches wins. A width of 800 passes the
        // first two tests and ends with ratio 1.54 and suffix "700".
        if (widthInt < 1200) {
            nModel = n900x432;
            nRatio = 2.25f;
        }
        if (widthInt < 900) {
            nModel = n800x384;
            nRatio = 1.54f;
        }
        if (widthInt < 700) {
            nModel = n400x192;
            nRatio = 1f;
        }

        String sClientKey = ConfigRepo.getConfigValue(ConfigRepo.configClientKey);
        String sBrand = "default"; // niezdefiniowany klient pokazuje domyslnie osobowy
        // Only client key HAMA switches to the bus images. Any other key keeps the default set.
        switch(sClientKey){
            case "HAMA":
                sBrand = "bus";
                break;
        }

        String sFrame = "";
        // Maps the side to the frame part of the image name. A side without a case gives an empty
        // frame.
        switch (_strona) {
            case usLEWYBOK:
                sFrame = "left";
                break;

            case usPRAWYBOK:
                sFrame = "right";
                break;

            case usTYL:
                sFrame = "back";
                break;

            case usGORA:
                sFrame = "top";
                break;

            case usPRZOD:
                sFrame = "front";
                break;

            default:
                sFrame = "";
                break;

        }

        String sModel = "1200";
        if (nModel == n900x432) {
            sModel = "900";
        }
        if (nModel == n800x384) {
            sModel = "700";
        }
        if (nModel == n400x192) {
            sModel = "400";
        }

        // For a default client, the left side and a width of 1000, the name is default_left_900.
        String sImageName = String.format("%s_%s_%s", sBrand, sFrame, sModel);

        imageId = getResourceId(sImageName);
        imgCarImage.setImageResource(imageId);

        // ustaw zmienne
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image dimensions, without loading pixels, and sizes the ImageView to
        // match the drawable.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), imageId, options);

        Integer imageH = options.outHeight;
        Integer imageW = options.outWidth;

        imgCarImage.getLayoutParams().width = imageW;
        imgCarImage.getLayoutParams().height = imageH;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Asks the host to open its camera, passing the title of this side.
        if (id == R.id.action_take_picture) {
            ((WizardActivity)getActivity()).showCamera("5", _strona.getTitle());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public String getTitle() {
        Integer krok = getArguments().getInt("krok");
        // krok comes from the tab setup. With krok 3 the result is "3. " followed by the side
        // title.
        return krok.toString() + ". " + _strona.getTitle();
    }

    public void setTitle(final View v) {
        TextView txtSubTitle = (TextView) v.findViewById(R.id.txtSubTitle);
        txtSubTitle.setText(getTitle());
    }

    // stored coordinates -> displayed image coordinates
    private Integer readUsingRatio(final Integer wsp) {
        // Rounds to the nearest pixel. With ratio 1.54, a stored 50 gives 77.
        return Math.round(wsp * nRatio);
    }

    // displayed image coordinates -> stored coordinates
    private Integer saveUsingRatio(final Integer wsp) {
        // The float cast avoids integer division. With ratio 1.54, a tap at 77 stores 50.
        return Math.round((float)wsp / nRatio);
    }

    /**
     * Checks each entry against a square of half-width deltaXY in stored coordinates. When several
     * entries qualify, the last one in list order is returned, not the closest.
     */
    private Uszkodzenie pobierzNajblizsze(Integer x, Integer y) {
        Uszkodzenie us = null;

        for (Uszkodzenie uszkodzenie : lsUszkodzenia) {
            if (x >= (uszkodzenie.wspol_x - deltaXY) && x <= (uszkodzenie.wspol_x + deltaXY) &&
                    y >= (uszkodzenie.wspol_y - deltaXY) && y <= (uszkodzenie.wspol_y + deltaXY)) {
                us = uszkodzenie;
            }
        }

        return us;
    }

    private void getUszkodzenia() {
        // Queries by assignment id, controller group name and side symbol, the same three values a
        // long click writes into a new entry.
        lsUszkodzenia = UszkodzenieRepo.findUszkodzenia(przydzialItem.getId().intValue(), mController.getZalacznikiGroupName(), _strona.getSymbol());
    }

    public void initUI() {
        _strona = ImpactSide.fromValue(getArguments().getInt("strona"));

        // Both buttons only move the controller's wizard page.
        btnNextForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.goToNextPage();
            }
        });

        btnPreviousForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.goToPreviousPage();
            }
        });

        // The legend colors match the circle colors used in DrawItems.
        tvUszkNowe.setTextColor(Color.RED);
        tvUszkPoprzednie.setTextColor(Color.BLUE);
    }
}
