/*
 * Supplies fixed lists of InfoItem entries for two information screens, nozzle selection and PWM
 * mode. Each call builds a new ArrayList of three items. Every item carries a type constant, a
 * drawable and four string resource ids, so a caller can change its list without affecting later
 * calls.
 */
package com.wellatec.gospray.utils;

import com.wellatec.gospray.R;
import com.wellatec.gospray.model.info.InfoItem;

import java.util.ArrayList;
import java.util.List;

public class InfoUtils {
    /**
     * Type tag stored in every item of the nozzle selection list; PWM_MODE tags every item of the
     * other list.
     */
    public static final int NOZZLE_SELECTION = 1;
    public static final int PWM_MODE = 2;

    /**
     * Builds Nozzle selection info item list
     * @return <code>List</code> of nozzle selection info items.
     */
    public static List<InfoItem> getNozzleSelectionList() {
        List<InfoItem> nozzlesSelectionList = new ArrayList<>();
        nozzlesSelectionList.add(new InfoItem(NOZZLE_SELECTION, R.drawable.ic_aplicator_conventional, R.string.conventional, R.string.base_equipment, R.string.sprayer_desc_one, R.string.speed));
        // The PWM and auto mode entries share one drawable and the exact_apply subtitle; they
        // differ in title, description and last string.
        nozzlesSelectionList.add(new InfoItem(NOZZLE_SELECTION, R.drawable.ic_applicator_pwm_autoselect, R.string.pulse_width_modulation_pwm, R.string.exact_apply, R.string.sprayer_desc_two, R.string.user_defined_target_pressure));
        nozzlesSelectionList.add(new InfoItem(NOZZLE_SELECTION, R.drawable.ic_applicator_pwm_autoselect, R.string.auto_mode, R.string.exact_apply, R.string.sprayer_desc_three, R.string.speed));
        return nozzlesSelectionList;
    }

    /**
     * Builds PWM mode info item list
     * @return <code>List</code> of PWM mode info items
     */
    public static List<InfoItem> getPwmModeList() {
        List<InfoItem> pwmModelList = new ArrayList<>();
        // In this list the fourth and fifth resource ids are the same string for each entry.
        pwmModelList.add(new InfoItem(PWM_MODE, R.drawable.ic_individual_ab, R.string.individual, R.string.nozzles_individual, R.string.nozzles_individual, R.string.benefits_individual));
        pwmModelList.add(new InfoItem(PWM_MODE, R.drawable.ic_combined, R.string.combined, R.string.nozzles_combined, R.string.nozzles_combined, R.string.benefits_combined));
        pwmModelList.add(new InfoItem(PWM_MODE, R.drawable.ic_individual_ab, R.string.a_b, R.string.nozzles_a_b, R.string.nozzles_a_b, R.string.benefits_a_b));
        return pwmModelList;
    }
}
