/*
 * Displays the image file at the session's photo path and offers a document-type spinner and a
 * title field, then wires the save and close buttons to their listeners. onCreate must run before
 * saveAttachment, because saveAttachment reads the spinner and title field that onCreate binds.
 * saveAttachment builds one Zalacznik from the session path, the chosen type, the title and the
 * intent's "grupa" and "link_id" extras.
 */
package pl.tallevel.flota.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import app.adapters.DocTypeSpinnerAdapter;
import app.repo.ConfigRepo;
import app.repo.ZalacznikRepo;
import pl.tallevel.flota.application.AppSession;
import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Zalacznik;
import pl.tallevel.flota.models.ZalacznikTypyDok;

/**
 * Shows the photo just taken (its path is the session key) and stores it as an attachment of the
 * record given by the "link_id" and "grupa" extras. Document type and title come preset from the
 * camera's caller through tConfig.
 */
public class PhotoActivity extends AppCompatActivity {

    Context context;
    private Spinner spinDocType;
    private EditText ePhotoTitle;

    /**
     * Saves the attachment and returns its local id.
     */
    public long saveAttachment() {
        String path = AppSession.getInstance().getPhotoFilePath();
        // The intent must carry extras. With none, getExtras is null and reading "grupa" throws. A
        // missing "link_id" reads as 0.
        Bundle extras = getIntent().getExtras();
        // The selection is null when the type list is empty, and then typ_dok_id is stored as
        // null.
        ZalacznikTypyDok docType = (ZalacznikTypyDok) spinDocType.getSelectedItem();

        Zalacznik zalacznik = new Zalacznik();
        zalacznik.nazwa = ePhotoTitle.getText().toString().trim();
        zalacznik.url = path;
        // Takes the text after the last dot, so "/x/IMG_1.jpg" gives "jpg". A path with no dot
        // gives the whole path, because lastIndexOf returns -1 and substring starts at 0.
        zalacznik.rozszerzenie = path.substring(path.lastIndexOf('.') + 1);
        // The MIME type is fixed whatever the extension turns out to be.
        zalacznik.typ = "image/jpeg";
        zalacznik.typ_dok_id = docType == null ? null : docType.dok_typ_id;
        zalacznik.zrodlo = extras.getString("grupa");
        zalacznik.zrodlo_id = extras.getInt("link_id");
        zalacznik.save();
        return zalacznik.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        setTitle("Zdjęcie");
        context = this;

        ImageLoader.getInstance().displayImage("file://" + AppSession.getInstance().getPhotoFilePath(),
                (ImageView) findViewById(R.id.imgPhoto));

        List<ZalacznikTypyDok> types = ZalacznikRepo.getZalacznikTypes();
        spinDocType = (Spinner) findViewById(R.id.spinDocType);
        spinDocType.setAdapter(new DocTypeSpinnerAdapter(this, types));
        String photoType = ConfigRepo.getConfigValue(ConfigRepo.photoTypeKey);
        // Selects the first type whose id, as text, equals the stored setting. With ids 1, 2, 3
        // and setting "2", position 1 is selected. With no match, the spinner stays on its first
        // item.
        for (int i = 0; i < types.size(); i++) {
            if (String.valueOf(types.get(i).dok_typ_id).equals(photoType)) {
                spinDocType.setSelection(i);
                break;
            }
        }

        ePhotoTitle = (EditText) findViewById(R.id.ePhotoTitle);
        ePhotoTitle.setText(ConfigRepo.getConfigValue(ConfigRepo.photoTitleKey));

        ((Button) findViewById(R.id.btnSavePhoto)).setOnClickListener(new SendAttachmentClickListener(this));
        ((Button) findViewById(R.id.btnClosePhoto)).setOnClickListener(new CloseClickListener(this));
    }
}
