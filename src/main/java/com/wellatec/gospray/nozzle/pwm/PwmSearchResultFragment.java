/*
 * Shows PWM nozzle tip search results in a RecyclerView and lets the user narrow them by droplet
 * size with eight buttons. A static factory packs the result list, a mode number and the search
 * data into the fragment arguments. onCreate hands those arguments to a PwmSearchResultPresenter,
 * which builds the model and drives this fragment through the PwmSearchResult_MVP.View callbacks.
 * Once the view exists, the presenter enables a button for each droplet size found and picks a
 * single-tip or tip-pair adapter by mode. Button clicks ask the presenter to filter, the reload
 * callbacks swap the adapter's data, and tapping a tip opens a detail fragment on top of this one.
 */
package com.wellatec.gospray.nozzle.pwm;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.PWMTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleComparatorPwmABMode;
import com.wellatec.gospray.nozzle.NozzleComparatorPwmIndividual;
import com.wellatec.gospray.nozzle.SearchPairRecycleAdapter;
import com.wellatec.gospray.nozzle.SearchRecycleAdapter;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Must be hosted by MainActivity, because onCreate and onCreateView cast getActivity() to it and
 * would throw ClassCastException otherwise.
 */
public class PwmSearchResultFragment extends Fragment implements View.OnClickListener, PwmSearchResult_MVP.View {

    /**
     * Marker images, one per droplet-size button; setListOnDropletChange shows only the marker of
     * the size last picked and hides the other seven.
     */
    private ImageView btnXFImg, btnVFImg, btnFImg, btnMImg, btnCImg, btnVCImg, btnXCImg, btnUCImg;
    private Button btnVF, btnXF, btnF, btnM, btnC, btnVC, btnXC, btnUC;
    private RecyclerView searchResultRecyclerView;
    /**
     * Only one of tipAdapter and pairAdapter is created, chosen by mode: single tips for
     * individual and combined mode, tip pairs for AB mode. The reload methods each use one of
     * them, and the presenter's mode checks keep the right one in step.
     */
    private SearchRecycleAdapter tipAdapter;
    private SearchPairRecycleAdapter pairAdapter;
    private PwmSearchResult_MVP.Presenter presenter;

    /**
     * Individual-mode factory. The list goes through Bundle.putSerializable, so its runtime class
     * must be Serializable, such as ArrayList, or the cast throws ClassCastException.
     */
    public static PwmSearchResultFragment getIndividualInstance(List<PWMTip> results, SearchData searchData) {
        return getPwmAutoSelectSearchResultFragment((Serializable) results, PwmSearchResultModel.INDIVIDUAL, searchData);
    }

    /**
     * Combined mode takes the same single-tip list shape as individual mode and is displayed the
     * same way.
     */
    public static PwmSearchResultFragment getCombinedInstance(List<PWMTip> results, SearchData searchData) {
        return getPwmAutoSelectSearchResultFragment((Serializable) results, PwmSearchResultModel.COMBINED, searchData);
    }

    /**
     * AB-mode results are pairs of tips, each inner list holding the tips of one pair.
     */
    public static PwmSearchResultFragment getABInstance(List<List<PWMTip>> pairResults, SearchData searchData) {
        return getPwmAutoSelectSearchResultFragment((Serializable) pairResults, PwmSearchResultModel.AB, searchData);
    }

    /**
     * Stores the three values under the keys PwmSearchResultModel reads back in its constructor;
     * putting them in the arguments lets the framework restore them if it re-creates the fragment.
     */
    private static PwmSearchResultFragment getPwmAutoSelectSearchResultFragment(Serializable resultList, int pwmMode, SearchData searchData) {
        PwmSearchResultFragment fragment = new PwmSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PwmSearchResultModel.RESULT_LIST, resultList);
        bundle.putInt(PwmSearchResultModel.PWM_MODE, pwmMode);
        bundle.putSerializable(PwmSearchResultModel.SEARCH_DATA, searchData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here, before any view exists, because its model only needs the
        // arguments; it is used later by onViewCreated and the click handlers.
        presenter = new PwmSearchResultPresenter(this, getArguments());
        ((MainActivity) getActivity()).hideMenuOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_nozzle_search, container, false);
        ((MainActivity) getActivity()).setTitle(getActivity().getString(R.string.broadcastText));
        // Binds the RecyclerView and buttons before the view is returned, so the fields are set by
        // the time onViewCreated asks the presenter to fill them.
        initializeView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after initializeView has filled the fields, because the presenter at once calls
        // setUpDropletSizeButton and a show method that touch the buttons and the RecyclerView.
        presenter.requestResultList();
    }

    @Override
    public void showIndividualModeResultList(List<PWMTip> tips, SearchData searchData, int unitPreference, Context context) {
        // Sorts in place by NozzleUtil.nozzleOrder. This list is the model's own tipList object,
        // so the model's later filtered lists, built by walking it in order, come out sorted too;
        // the reload path does not sort again.
        Collections.sort(tips, new NozzleComparatorPwmIndividual(NozzleUtil.nozzleOrder));
        tipAdapter = new SearchRecycleAdapter(tips, searchData, unitPreference, getActivity());
        // Both adapters get this same listener, so a tap in any mode ends up in
        // presenter.goToTipDetail.
        tipAdapter.setOnPwmTipClickListener(pwmTipClickListener);
        searchResultRecyclerView.setAdapter(tipAdapter);
    }

    @Override
    public void showCombinedModeResultList(List<PWMTip> tips, SearchData searchData, int unitPreference, Context context) {
        // Combined mode shares the individual sort and adapter; only the model's mode value
        // differs.
        showIndividualModeResultList(tips, searchData, unitPreference, context);
    }

    @Override
    public void showABModeResultList(List<List<PWMTip>> tipPairs, SearchData searchData, int unitPreference, Context context) {
        // Sorts the pair list in place with the AB-mode comparator; the model's filtered pair
        // lists keep this order because they walk the same list object.
        Collections.sort(tipPairs, new NozzleComparatorPwmABMode(NozzleUtil.nozzleOrder));
        pairAdapter = new SearchPairRecycleAdapter(tipPairs, searchData, unitPreference, getActivity());
        pairAdapter.setOnPwmTipClickListener(pwmTipClickListener);
        searchResultRecyclerView.setAdapter(pairAdapter);
    }

    private void initializeView(View view) {
        searchResultRecyclerView = (RecyclerView) view.findViewById(R.id.rv_search_result);
        // Without a layout manager the RecyclerView lays out no rows; this one stacks them
        // vertically.
        searchResultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        btnXF = (Button) view.findViewById(R.id.btnXF);
        // All eight buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        btnXF.setOnClickListener(this);
        btnVF = (Button) view.findViewById(R.id.btnVF);
        btnVF.setOnClickListener(this);
        btnF = (Button) view.findViewById(R.id.btnF);
        btnF.setOnClickListener(this);
        btnM = (Button) view.findViewById(R.id.btnM);
        btnM.setOnClickListener(this);
        btnC = (Button) view.findViewById(R.id.btnC);
        btnC.setOnClickListener(this);
        btnVC = (Button) view.findViewById(R.id.btnVC);
        btnVC.setOnClickListener(this);
        btnXC = (Button) view.findViewById(R.id.btnXC);
        btnXC.setOnClickListener(this);
        btnUC = (Button) view.findViewById(R.id.btnUC);
        btnUC.setOnClickListener(this);

        btnXFImg = (ImageView) view.findViewById(R.id.btnXFImg);
        btnVFImg = (ImageView) view.findViewById(R.id.btnVFImg);
        btnFImg = (ImageView) view.findViewById(R.id.btnFImg);
        btnMImg = (ImageView) view.findViewById(R.id.btnMImg);
        btnCImg = (ImageView) view.findViewById(R.id.btnCImg);
        btnVCImg = (ImageView) view.findViewById(R.id.btnVCImg);
        btnXCImg = (ImageView) view.findViewById(R.id.btnXCImg);
        btnUCImg = (ImageView) view.findViewById(R.id.btnUCImg);
    }

    /**
     * Created with the fragment, before onCreate sets presenter. That works because presenter is
     * only read when a tip is tapped, after the list has been shown.
     */
    private PwmTipClickListener pwmTipClickListener = new PwmTipClickListener() {
        @Override
        public void onPwmTipClick(PWMTip pwmTip) {
            presenter.goToTipDetail(pwmTip);
        }
    };


    @Override
    public void setUpDropletSizeButton(String key, Boolean value) {
        // Only a true value enables a button; otherwise the button keeps whatever state the layout
        // gives it. Keys other than the eight sizes are ignored. The model's map only ever holds
        // true.
        if (value) {
            switch (key) {
                case "XF":
                    btnXF.setEnabled(true);
                    break;
                case "VF":
                    btnVF.setEnabled(true);
                    break;
                case "F":
                    btnF.setEnabled(true);
                    break;
                case "M":
                    btnM.setEnabled(true);
                    break;
                case "C":
                    btnC.setEnabled(true);
                    break;
                case "VC":
                    btnVC.setEnabled(true);
                    break;
                case "XC":
                    btnXC.setEnabled(true);
                    break;
                case "UC":
                    btnUC.setEnabled(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to its droplet-size key; clicks on any other view fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.btnXF:
                setListOnDropletChange("XF");
                break;
            case R.id.btnVF:
                setListOnDropletChange("VF");
                break;
            case R.id.btnF:
                setListOnDropletChange("F");
                break;
            case R.id.btnM:
                setListOnDropletChange("M");
                break;
            case R.id.btnC:
                setListOnDropletChange("C");
                break;
            case R.id.btnVC:
                setListOnDropletChange("VC");
                break;
            case R.id.btnXC:
                setListOnDropletChange("XC");
                break;
            case R.id.btnUC:
                setListOnDropletChange("UC");
                break;
        }
    }

    /**
     * Asks the presenter to filter first, then shows only the picked size's marker. For example, a
     * tap on btnM calls updateList("M") and leaves btnMImg as the only visible marker. Picking
     * again filters the full list, not the current one, because the model always starts from its
     * stored list.
     */
    private void setListOnDropletChange(String dropletSize) {
        switch (dropletSize) {
            case "XF":
                presenter.updateList("XF");
                btnXFImg.setVisibility(View.VISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);

                break;
            case "VF":
                presenter.updateList("VF");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.VISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "F":
                presenter.updateList("F");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.VISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "M":
                presenter.updateList("M");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.VISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "C":
                presenter.updateList("C");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.VISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "VC":
                presenter.updateList("VC");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.VISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "XC":
                presenter.updateList("XC");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.VISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "UC":
                presenter.updateList("UC");
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.VISIBLE);
                break;
            default:
                // A null size makes the model return its full unfiltered list; the marker images
                // are left as they were.
                presenter.updateList(null);
                break;
        }
    }

    @Override
    public void goToTipDetail(Bundle bundle) {
        // Adds the detail fragment on top instead of replacing this one, so the list keeps its
        // state underneath. The back-stack entry lets Back remove the detail and show the list
        // again.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        PWMNozzleDetailFragment detailFragment = new PWMNozzleDetailFragment();
        detailFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_content_container, detailFragment, PWMNozzleDetailFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(PWMNozzleDetailFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void reloadTipList(List<PWMTip> list) {
        // Valid only in individual and combined mode, where tipAdapter was created; the presenter
        // calls it only for those modes.
        tipAdapter.reload(list);
    }

    @Override
    public void reloadTipPairList(List<List<PWMTip>> list) {
        // The AB-mode counterpart, using the pairAdapter that showABModeResultList set.
        pairAdapter.reload(list);
    }

    @Override
    public Context getViewContext() {
        // The presenter uses this to read the unit preference. It is the hosting activity, so it
        // is null while the fragment is detached.
        return getActivity();
    }
}
