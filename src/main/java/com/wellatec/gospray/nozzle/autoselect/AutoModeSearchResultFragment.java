/*
 * Shows the tips from an auto-mode search and lets the user filter them by droplet size or open a
 * tip's detail. getAutoModeSearchResultFragment packs the results and search data into the
 * arguments, and onCreate hands those arguments to a new presenter. onCreateView finds the list
 * and the nine droplet buttons, then onViewCreated asks the presenter for the list, which arrives
 * through showResultList. A droplet button click goes to presenter.updateList, and the presenter
 * can replace the shown list through reloadTipPairList. A tip click goes to
 * presenter.goToTipDetail, and goToTipDetail here opens the detail screen from a Bundle. The view
 * fields are found once per created view, so list callbacks must come after onCreateView.
 */
package com.wellatec.gospray.nozzle.autoselect;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectABTip;
import com.wellatec.gospray.model.nozzlemodel.AutoSelectTip;
import com.wellatec.gospray.model.nozzlemodel.SearchData;
import com.wellatec.gospray.nozzle.NozzleComparatorAutoMode;
import com.wellatec.gospray.nozzle.SearchAutoModeRecycleAdapter;
import com.wellatec.gospray.utils.NozzleUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class AutoModeSearchResultFragment extends Fragment implements View.OnClickListener, AutoModeSearchResult_MVP.View {


    /**
     * Set in initializeView. showResultList needs it, so results must not arrive before
     * onCreateView.
     */
    private RecyclerView searchResultRecyclerView;
    /**
     * Null until the first showResultList, which reloadTipPairList relies on. Each showResultList
     * replaces it with a new adapter.
     */
    private SearchAutoModeRecycleAdapter pairAdapter;
    /**
     * One button per droplet code, each paired below with an image that marks the chosen code.
     */
    private Button btnS, btnVF, btnF, btnM, btnC, btnVC, btnXF, btnXC, btnUC;
    private ImageView btnXFImg, btnSImg, btnVFImg, btnFImg, btnMImg, btnCImg, btnVCImg, btnXCImg, btnUCImg;
    private AutoModeSearchResult_MVP.Presenter presenter;
    /**
     * Forwards a tapped tip to the presenter. The adapter receives this listener in
     * showResultList.
     */
    private AutoModeTipClickListener tipClickListener = new AutoModeTipClickListener() {
        @Override
        public void onAutoModeTipClick(AutoSelectTip autoSelectTip) {
            presenter.goToTipDetail(autoSelectTip);
        }
    };

    /**
     * The list is cast to Serializable, so a list type that isn't Serializable fails here with a
     * ClassCastException. The keys resultList and searchData are stored in the Bundle that
     * onCreate later hands to the presenter whole.
     */
    public static AutoModeSearchResultFragment getAutoModeSearchResultFragment
            (List<AutoSelectABTip> resultList, SearchData searchData) {
        AutoModeSearchResultFragment fragment = new AutoModeSearchResultFragment();
        Bundle argument = new Bundle();
        argument.putSerializable("resultList", (Serializable) resultList);
        argument.putSerializable("searchData", searchData);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before any view exists, from the arguments set by the
        // factory method. The cast below requires the host activity to be MainActivity.
        presenter = new AutoModeSearchResultPresenter(this, getArguments());
        ((MainActivity) getActivity()).hideMenuOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup pairContainer, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to the container, and the host's title is
        // set again each time the view is created.
        View returnView = inflater.inflate(R.layout.layout_nozzle_search, pairContainer, false);
        ((MainActivity) getActivity()).setTitle(getActivity().getString(R.string.broadcastText));
        initializeView(returnView);
        return returnView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is requested only here, after initializeView has found the recycler view that
        // showResultList fills.
        presenter.requestResultList();
    }

    @Override
    public void showResultList(List<AutoSelectABTip> resultList, SearchData searchData, int dialogLayout, Context context) {
        // Sorts the given list in place by NozzleUtil.nozzleOrder, so the caller's list order
        // changes too, before a fresh adapter is built on it.
        Collections.sort(resultList, new NozzleComparatorAutoMode(NozzleUtil.nozzleOrder));
        pairAdapter = new SearchAutoModeRecycleAdapter(resultList, searchData, dialogLayout, getActivity());
        pairAdapter.setOnAutoModeClickListener(tipClickListener);
        // Setting the adapter replaces whatever list the recycler view showed before.
        searchResultRecyclerView.setAdapter(pairAdapter);
    }

    private void initializeView(View returnView) {
        LinearLayout mCallOutLayout = (LinearLayout) returnView.findViewById(R.id.ll_nozzle_option);
        LinearLayout mArrowLayout = (LinearLayout) returnView.findViewById(R.id.ll_nozzle_option_arrow);
        // Both rows get a weight sum of 9, equal to the number of droplet buttons set up below.
        mCallOutLayout.setWeightSum(9);
        mArrowLayout.setWeightSum(9);

        searchResultRecyclerView = (RecyclerView) returnView.findViewById(R.id.rv_search_result);
        searchResultRecyclerView.setLayoutManager(new LinearLayoutManager(
                getActivity()));

        btnS = (Button) returnView.findViewById(R.id.btnS);
        // Each droplet button gets 18sp text and this fragment as its click listener. Only S is
        // forced visible; the others keep the visibility set in the layout.
        btnS.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnS.setVisibility(View.VISIBLE);
        btnS.setOnClickListener(this);

        btnXF = (Button) returnView.findViewById(R.id.btnXF);
        btnXF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnXF.setOnClickListener(this);

        btnVF = (Button) returnView.findViewById(R.id.btnVF);
        btnVF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnVF.setOnClickListener(this);

        btnF = (Button) returnView.findViewById(R.id.btnF);
        btnF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnF.setOnClickListener(this);

        btnM = (Button) returnView.findViewById(R.id.btnM);
        btnM.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnM.setOnClickListener(this);

        btnC = (Button) returnView.findViewById(R.id.btnC);
        btnC.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnC.setOnClickListener(this);

        btnVC = (Button) returnView.findViewById(R.id.btnVC);
        btnVC.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnVC.setOnClickListener(this);

        btnXC = (Button) returnView.findViewById(R.id.btnXC);
        btnXC.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnXC.setOnClickListener(this);

        btnUC = (Button) returnView.findViewById(R.id.btnUC);
        btnUC.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnUC.setOnClickListener(this);

        // The images get no listener. setListOnDropletChange shows exactly one of them as the
        // marker of the chosen code.
        btnSImg = (ImageView) returnView.findViewById(R.id.btnSImg);
        btnXFImg = (ImageView) returnView.findViewById(R.id.btnXFImg);
        btnVFImg = (ImageView) returnView.findViewById(R.id.btnVFImg);
        btnFImg = (ImageView) returnView.findViewById(R.id.btnFImg);
        btnMImg = (ImageView) returnView.findViewById(R.id.btnMImg);
        btnCImg = (ImageView) returnView.findViewById(R.id.btnCImg);
        btnVCImg = (ImageView) returnView.findViewById(R.id.btnVCImg);
        btnXCImg = (ImageView) returnView.findViewById(R.id.btnXCImg);
        btnUCImg = (ImageView) returnView.findViewById(R.id.btnUCImg);

    }

    @Override
    public void setUpDropletSizeButton(String dropletsize, Boolean isEnable) {
        if (isEnable) {
            switch (dropletsize) {
                case "S":
                    btnS.setEnabled(true);
                    break;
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
        // Maps each button id to its droplet code; ids other than the nine buttons do nothing.
        switch (v.getId()) {
            case R.id.btnS:
                setListOnDropletChange("S");
                break;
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

    private void setListOnDropletChange(String value) {
        // Each case asks the presenter to filter by that code, then shows the chosen button's
        // image and hides the other eight. INVISIBLE keeps their space, so the row does not shift.
        // For example, tapping btnM leaves only btnMImg shown.
        switch (value) {
            case "S":
                presenter.updateList("S");
                btnSImg.setVisibility(View.VISIBLE);
                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.INVISIBLE);
                break;
            case "XF":
                presenter.updateList("XF");
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                btnSImg.setVisibility(View.INVISIBLE);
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
                // Reached only for a code outside the nine. onClick never passes such a code, and
                // the images stay as they were.
                presenter.updateList(null);
        }
    }

    @Override
    public void goToTipDetail(Bundle argument) {
        // The detail fragment is added on top of this one rather than replacing it. It goes on the
        // back stack under its simple class name, so Back removes it and shows these results
        // again.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        AutoModeNozzleDetailFragment nozzleDetailFragment = new AutoModeNozzleDetailFragment();
        nozzleDetailFragment.setArguments(argument);
        fragmentTransaction.add(R.id.fragment_content_container, nozzleDetailFragment,
                AutoModeNozzleDetailFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(AutoModeNozzleDetailFragment.class.getSimpleName());
        fragmentTransaction.commit();
    }

    @Override
    public void reloadTipPairList(List<AutoSelectABTip> updatedList) {
        // Requires showResultList to have run, since pairAdapter is set only there.
        pairAdapter.reload(updatedList);
    }

    @Override
    public Context getViewContext() {
        // getActivity returns null while the fragment isn't attached to an activity.
        return getActivity();
    }
}
