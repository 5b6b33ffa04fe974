/*
 * Shows a nozzle search result as a list under a row of eight droplet-size buttons. The result
 * arrives as a serialized SearchResult under the "searchResult" argument and is read in onCreate.
 * onCreateView inflates the layout and binds the buttons and their marker images. onViewCreated
 * then enables the buttons whose codes are flagged "true" and fills the list, either with every
 * tip or filtered by a preselected code. Each button click goes through setListOnDropletChange,
 * which filters with updateList into a new SearchResult and shows only that code's marker, so the
 * original result is never changed.
 */
package com.wellatec.gospray.nozzle;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellatec.gospray.MainActivity;
import com.wellatec.gospray.R;
import com.wellatec.gospray.model.nozzlemodel.SearchResult;
import com.wellatec.gospray.model.nozzlemodel.SprayDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NozzleSearchResultFragment extends Fragment implements View.OnClickListener {
    /**
     * Full, unfiltered result taken from the arguments. Filtering builds new objects and leaves
     * this untouched, so switching from one code to another always starts from every tip.
     */
    private SearchResult searchResult;
    private ListView searchedListView;

    /**
     * Marker images beside the buttons. After any known code is applied, exactly one of them is
     * VISIBLE; before that they keep the visibility set in the layout.
     */
    private ImageView btnXFImg;
    private ImageView btnVFImg;
    private ImageView btnFImg;
    private ImageView btnMImg;
    private ImageView btnCImg;
    private ImageView btnVCImg;
    private ImageView btnXCImg;
    private ImageView btnUCImg;


    /**
     * Buttons start in whatever state the layout gives them. enableDisableBtn can only turn them
     * on, never off.
     */
    private Button btnXF;
    private Button btnVF;
    private Button btnF;
    private Button btnM;
    private Button btnC;

    private Button btnVC;
    private Button btnXC;
    private Button btnUC;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle holding this key. With no bundle,
        // getArguments() returns null and this line throws.
        searchResult = (SearchResult) getArguments().getSerializable("searchResult");
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_nozzle_serach, container, false);
        ((MainActivity)getActivity()).setTitle(getActivity().getString(R.string.broadcastText));
        initializeView(view);


        return view;
    }

    /**
     * This must run before onViewCreated, which reads these fields. The listener is registered on
     * each of the eight buttons, so onClick receives their clicks.
     */
    private void initializeView(View view) {
        searchedListView = (ListView) view.findViewById(R.id.searchedListView);

        btnXF = (Button) view.findViewById(R.id.btnXF);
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keys are droplet codes such as "XF" or "M", and values are string flags. Only a value
        // equal to "true", ignoring case, has any effect.
        for (Map.Entry<String, String> droplet : searchResult.getDropletSizesAvilable().entrySet()) {
            enableDisableBtn(droplet.getKey(), droplet.getValue());
        }

        String selectedDropletCode = searchResult.getDropletSelected();
        // "0" means no preselected code, so the adapter gets the full result. Any other code is
        // filtered exactly as if its button had been clicked. A null code throws here.
        if (selectedDropletCode.equalsIgnoreCase("0")) {
            // for default screen with all values listed

            searchedListView.setAdapter(new SearchListAdapter(getActivity(), getFragmentManager(), searchResult));
        } else {
            setListOnDropletChange(selectedDropletCode); ///showing list of selected Droplet Code if selected droplet constraint found

        }


    }

    /**
     * The flag check ignores case, so "TRUE" enables a button, but the code switch is
     * case-sensitive, so "xf" matches nothing and is skipped. With a "true" flag, a null code
     * throws in the string switch, and a null flag always throws.
     */
    private void enableDisableBtn(final String code, final String isEnabled) {
        if (isEnabled.equalsIgnoreCase("true")) {
            switch (code) {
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
    public void onClick(View dropletCode) {
        // Each button id maps to the same code string that setListOnDropletChange switches on. Ids
        // other than these eight do nothing.
        switch (dropletCode.getId()) {

            case R.id.btnC:
                setListOnDropletChange("C");

                break;

            case R.id.btnF:
                setListOnDropletChange("F");

                break;

            case R.id.btnM:
                setListOnDropletChange("M");

                break;

            case R.id.btnUC:
                setListOnDropletChange("UC");

                break;

            case R.id.btnVC:
                setListOnDropletChange("VC");

                break;

            case R.id.btnVF:
                setListOnDropletChange("VF");

                break;

            case R.id.btnXC:
                setListOnDropletChange("XC");

                break;

            case R.id.btnXF:
                setListOnDropletChange("XF");

                break;

        }
    }

    /**
     * Keeps each tip where any of its nearby-pressure maps holds the choice as a value, and break
     * adds a tip at most once. Example: tip A has maps [{..:"M"}, {..:"C"}] and tip B has
     * [{..:"F"}]; the choice "C" returns [A]. With no match the result holds an empty list, and
     * only the tips are set on the new SearchResult.
     */
    private SearchResult updateList(final String dropletSizeChoice) {
        SearchResult sResult = new SearchResult();
        List<SprayDatabase> nozzles = new ArrayList<>();
        for (int tipNumber = 0; tipNumber < searchResult.getTips().size(); tipNumber++) {
            sResult.setTips(new ArrayList<>());
            SprayDatabase spraydatabase = searchResult.getTips().get(tipNumber);
            for (int i = 0; i < spraydatabase.getNearbyPressures().size(); i++) {
                if (spraydatabase.getNearbyPressures().get(i).containsValue(dropletSizeChoice)) { //matching droplet code
                    nozzles.add(spraydatabase);
                    break;
                }
            }

        }

        sResult.setTips(nozzles);

        return sResult;

    }


    private void setListOnDropletChange(final String dropletCode) {


        // The full result is the fallback, so an unrecognised code rebuilds the list with every
        // tip and leaves the marker images as they were.
        SearchResult searchResult1 = searchResult;

        switch (dropletCode) {

            case "XF":
                searchResult1 = updateList("XF");

                // Each case shows only its own marker and hides the other seven, so exactly one
                // droplet size appears selected.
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
                searchResult1 = updateList("VF");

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
                searchResult1 = updateList("F");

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

                searchResult1 = updateList("M");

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

                searchResult1 = updateList("C");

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
                searchResult1 = updateList("VC");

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
                searchResult1 = updateList("XC");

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
                searchResult1 = updateList("UC");

                btnXFImg.setVisibility(View.INVISIBLE);
                btnVFImg.setVisibility(View.INVISIBLE);
                btnFImg.setVisibility(View.INVISIBLE);
                btnMImg.setVisibility(View.INVISIBLE);
                btnCImg.setVisibility(View.INVISIBLE);
                btnVCImg.setVisibility(View.INVISIBLE);
                btnXCImg.setVisibility(View.INVISIBLE);
                btnUCImg.setVisibility(View.VISIBLE);
                break;
        }


        searchedListView.setAdapter(null);
        // A new adapter built over the filtered result replaces the old one on every call, even
        // when the same button is clicked twice in a row.
        searchedListView.setAdapter(new SearchListAdapter(getActivity(), getFragmentManager(), searchResult1));

    }


}
