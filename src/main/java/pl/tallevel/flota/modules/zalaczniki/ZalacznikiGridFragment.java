/*
 * Shows the current wizard item's attachments in a grid, reloading them from ZalacznikRepo on each
 * resume by the controller's group name and item key. Tapping a cell, or choosing the first
 * context-menu entry, opens the file in an external viewer. The second entry deletes both the file
 * and its record. The add button and the toolbar picture action both call the activity's camera.
 * The controller comes from the hosting WizardActivity, so the fragment works only inside that
 * activity.
 */
package pl.tallevel.flota.modules.zalaczniki;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import app.adapters.AttachmentGridAdapter;
import app.repo.ZalacznikRepo;
import app.util.Alerts;

import java.io.File;
import java.util.List;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.models.Zalacznik;
import pl.tallevel.flota.models.ZalacznikTypkDokView;
import pl.tallevel.flota.modules.common.WizardActivity;

//region Class

public class ZalacznikiGridFragment extends pl.tallevel.flota.modules.common.WizardFragment {

  //region Fields

  TextView txtTitle;

  TextView txtSubTitle;

  TextView labInfoNoListEmpty;

  Button btnNextForm;

  Button btnPreviousForm;

  GridView gvZalaczniki;

  Button btnAddAttachment;

  private List<ZalacznikTypkDokView> items;

  private AttachmentGridAdapter adapter;


//endregion

  //region Constructor

  private void datainfo() {
    // The empty-list label is hidden while the list has items and shown when it is empty.
    labInfoNoListEmpty.setVisibility(items.size() > 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * Stores the subtitle in the arguments bundle under the key subTitle, so it survives when the
   * framework re-creates the fragment.
   */
  public static ZalacznikiGridFragment newInstance(String subTitle) {
    ZalacznikiGridFragment f = new ZalacznikiGridFragment();
    Bundle args = new Bundle();
    args.putString("subTitle", subTitle);
    f.setArguments(args);
    return f;
  }

//endregion

  //region Views

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.fragment_zalacznikigrid, container, false);

    // Fills the view fields through the generated ZalacznikiGridFragment_ViewBinding. Every field
    // is used below, so this must come before the listener setup.
    ButterKnife.bind(this, rootView);

    // Casting the host to WizardActivity throws ClassCastException if this fragment is placed in
    // any other activity.
    setController(((WizardActivity) getActivity()).getmController());

    btnAddAttachment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showCamera();
      }
    });

    gvZalaczniki.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The adapter's row id, not the grid position, is passed on and looked up as the
        // attachment's database id, narrowed from long to int.
        showItem((int) id);
      }
    });

    registerForContextMenu(gvZalaczniki);

    setSubTitle();
    setTitle();

    return rootView;
  }

  @Override
  public void onResume() {

    // Reloaded on every resume, including a return from the camera or a viewer, so attachments
    // added elsewhere appear. A new adapter is built over the new list.
    items = ZalacznikRepo.findZalacznikTypkDokViews(getController().getZalacznikiGroupName(), getController().getItemPkValue());

    adapter = new AttachmentGridAdapter(getController().getCtx(), items);

    gvZalaczniki.setAdapter(adapter);

    datainfo();

    super.onResume();
  }

  private void showCamera() {
    ((WizardActivity) this.getActivity()).showCamera("0", "-");
  }

  //endregion

  //region Menu

  @Override
  public void onCreate(Bundle savedInstanceState) {

    // Without this flag the framework never calls onCreateOptionsMenu, and the picture action
    // would not appear.
    setHasOptionsMenu(true);

    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    inflater.inflate(R.menu.fragment_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_take_picture) {
      showCamera();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  //endregion

  //region Context Menu

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    super.onCreateContextMenu(menu, v, menuInfo);

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

    menu.setHeaderTitle("Wybierz akcję");

    // The item ids 0 and 1 set here are the cases matched in onContextItemSelected.
    menu.add(Menu.NONE, 0, 0, "Podglad");
    menu.add(Menu.NONE, 1, 1, "Usuń z listy");

  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {

    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

    switch (item.getItemId()) {
      case 0:
        showItem((int) info.id);
        break;
      case 1:
        // Deletes the file and the record by id first. It then removes the row at the long-pressed
        // position from the in-memory list and tells the grid to redraw.
        deleteZal((int) info.id);
        items.remove(info.position);
        adapter.notifyDataSetChanged();
        Alerts.showToast(getActivity(), "Usunięto", true);
        break;
      default:
        return false;
    }

    return true;
  }

  public void deleteZal(int id) {

    Zalacznik itemZal = ZalacznikRepo.findZalacznik(id);

    if (itemZal != null) {
      File file = new File(itemZal.url); //pobieranie ścieżki

      // The file is removed only if it exists, but the database record is deleted either way.
      if (file.exists())
        file.delete(); // usuwanie z kasety
      itemZal.delete(); //usuwanie z bazy
    }
  }

  //endregion

  //region Methods

  public void showItem(Integer id) {

    try {

      Zalacznik myZal = ZalacznikRepo.findZalacznik(id);

      if (myZal != null) {

        File file = new File(myZal.url); //pobieranie ścieżki
        // If the record exists but its file is gone, nothing is opened and no alert appears.
        if (file.exists()) {

          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          Uri data;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String pkg = getController().getCtx().getPackageName() + ".provider";
            data = FileProvider.getUriForFile(getController().getCtx(), pkg, file);
          } else {
            data = Uri.fromFile(file);
          }

          // The read grant lets the receiving viewer open the content URI.
          intent.setDataAndType(data, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          startActivity(intent);
        }
      } else // else for null zalacznik
      {
        Alerts.showAlert(getActivity(), "Błąd", "item null");
      }

    } catch (Exception ex) {
      // Any failure, including having no app that can view images, ends in an alert showing the
      // exception's message.
      Alerts.showAlert(getActivity(), "Błąd", ex.getMessage());
    }
  }
//endregion
}

//endregion
