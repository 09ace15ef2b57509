/*
 * Builds a wizard step with one tab per impact side, ImpactSide values 1 through 5, and each tab
 * hosts an UszkodzenieFragment. onCreateView inflates the layout and takes the controller from the
 * host WizardActivity, then initUI fills the tab host. The controller must be set before initUI,
 * because initUI reads the title from it. Each tab gets the side number and the wizard step number
 * as arguments.
 */
package pl.tallevel.flota.modules.przydzialy;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.tallevel.flota.fleetmobility.R;
import pl.tallevel.flota.modules.common.WizardActivity;
import pl.tallevel.flota.modules.common.WizardFragment;
import pl.tallevel.flota.utils.ImpactSide;

public class UszkodzeniaAllFragment extends WizardFragment {
    private FragmentTabHost mTabHost;

    public static UszkodzeniaAllFragment newInstance(String subTitle) {
        UszkodzeniaAllFragment fragment = new UszkodzeniaAllFragment();
        Bundle args = new Bundle();
        args.putString("subTitle", subTitle);
        fragment.setArguments(args);

        return fragment;
    }

    public void initUI(View rootView) {
        // The step number is one-based, so at wizard position 2 each tab's title starts with "3.".
        // The cast means the host activity must be a WizardActivity.
        Integer krok = ((WizardActivity)getActivity()).getCurrentPosition() + 1;

        mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        int iStartPage = 1;
        int iMaxPage = 5;

        // Runs i from 1 through 5 inclusive, giving five tabs. Each tab's tag is the side symbol
        // and its indicator shows the side title.
        for (int i = iStartPage; i < iMaxPage+1; i++) {
            String strTabName = ImpactSide.fromValue(i).getSymbol();
            String strTabTitle = ImpactSide.fromValue(i).getTitle();

            Bundle newArgs = new Bundle();
            newArgs.putInt("strona", i);
            newArgs.putInt("krok", krok);
            mTabHost.addTab(mTabHost.newTabSpec(strTabName).setIndicator(strTabTitle), UszkodzenieFragment.class, newArgs);
        }

        TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtTitle.setText(getController().getTitle());

        // The labels are shrunk only after every addTab has run, because the tab views exist only
        // from that point.
        TabWidget widget = (TabWidget) mTabHost.findViewById(android.R.id.tabs);
        for(int i = 0; i < widget.getChildCount(); i++) {
            View v = widget.getChildTabViewAt(i);
            TextView tv = (TextView) v.findViewById(android.R.id.title);
            tv.setTextSize(8);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uszkodzenia_all, container, false);

        ButterKnife.bind(this, rootView);
        setController(((WizardActivity)getActivity()).getmController());
        initUI(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the tab host go with the destroyed view. initUI assigns a
        // fresh one on the next onCreateView.
        mTabHost = null;
    }
}
