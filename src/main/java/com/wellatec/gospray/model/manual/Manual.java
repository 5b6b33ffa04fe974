/*
 * Holds a whole manual: title, sections, setup questions, local settings keyed by their key, an
 * icon glossary and DTC lookups keyed by string. filterForAttributes and parseSpecialCardTypes
 * pass the setup questions, settings or data store to each section, which passes them on to its
 * chapters. Filtering reads the answers as they stand, so answers loaded by updateQuestions take
 * effect only on the next filterForAttributes call.
 */
package com.wellatec.gospray.model.manual;

import android.text.TextUtils;

import com.wellatec.gospray.model.SpecialCardDataStore;
import com.wellatec.gospray.model.dtclookup.DTCStatus;
import com.wellatec.gospray.model.iconglossary.IconGlossary;
import com.wellatec.gospray.model.settings.LocalSetting;
import com.wellatec.gospray.model.settings.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Manual {
	private String title;
	
	private Section[] sections;
	
	private Question[] setupQuestions;
	
	/**
	 * Created up front so addLocalSetting works at once; a setting with a key already present
	 * replaces the older one.
	 */
	private Map<String, LocalSetting> localSettings = new HashMap<String, LocalSetting>();
	
	private List<IconGlossary> iconGlossary;
	
	private Map<String, DTCStatus[]> dtcLookups = new HashMap<String, DTCStatus[]>();

	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Section[] getSections() {
		return sections;
	}

	public void setSections(Section[] sections) {
		// Requires a non-null array; the array is copied but its Section objects are shared.
		this.sections = sections.clone();
	}
	
	public void addLocalSetting(LocalSetting setting){
		localSettings.put(setting.getKey(), setting);
	}
	
	public Map<String, LocalSetting> getLocalSettings(){
		return localSettings;
	}
	
	public Question[] getSetupQuestions() {
		return setupQuestions;
	}

	public void setSetupQuestions(Question[] setupQuestions) {
		this.setupQuestions = setupQuestions.clone();
	}
	
	public Map<String, DTCStatus[]> getDTCLookups() {
		return dtcLookups;
	}

	public void setDTCLookups(Map<String, DTCStatus[]> dtcLookups) {
		// A null map is replaced by an empty one, so the getter never returns null.
		this.dtcLookups = dtcLookups != null ? dtcLookups : new HashMap<String, DTCStatus[]>();
	}

	public List<IconGlossary> getIconGlossary() {
		return iconGlossary;
	}

	public void setIconGlossary(List<IconGlossary> iconGlossary) {
		// The glossary stays null until set; a null argument becomes an empty list.
		this.iconGlossary = iconGlossary != null ? iconGlossary : new ArrayList<IconGlossary>();
	}

	public boolean allQuestionsAnswered(){
		// an empty question list counts as not answered
		boolean answered = false;
		// The loop stops at the first question whose selected index is -1, and the result is then
		// false.
		if(setupQuestions != null){
			for(Question q : setupQuestions){
				if(q.getSelectedAnswerIndex() == -1){
					answered = false;
					break;
				}
				answered = true;
			}
		}
		return answered;
	}
	
	public void filterForAttributes() {
		if(getSections() != null){
			for(Section s : getSections()){
				s.filterForAttributes(setupQuestions, localSettings);
			}
		}
	}
	
	public void parseSpecialCardTypes(SpecialCardDataStore dataStore){
		if(getSections() != null){
			for(Section s : getSections()){
				s.parseSpecialCardTypes(dataStore);
			}
		}
	}
	
	/**
	 * Walks the questions in order. An unanswered question without a qattribute fails at once. An
	 * unanswered question with one fails only if its conditions are met by answers given earlier
	 * in the array. Example: Q2 needs {Q1: [yes]}; if Q1 was answered "yes", Q2 is required and
	 * the result is false, but if Q1 was answered "no", Q2 is skipped. With no question list the
	 * result is true.
	 */
	public boolean isMinimumViableSetupQuestionsAnswered(){
		if(setupQuestions != null){
			boolean answered = true;			
			// Rows stay {null, null} for unanswered or not-yet-reached questions, and
			// mapOfAnswerArray skips them.
			String[][] answeredQATTs = new String[setupQuestions.length][2];
			for(int i = 0; i < setupQuestions.length; i++){
				Question q = setupQuestions[i];
				if(!q.isAnswered()){
					if(TextUtils.isEmpty(q.getQattribute())){
						//question does not require other questions to be answered
						answered = false;
						break;
					}else{
						Map<String, String> answered_qatt_as_map = mapOfAnswerArray(answeredQATTs);
						//Does this question require an answer question 
						Map<String, List<String>> attributesAsMap = q.getQattsAsMap();
						boolean qattsMet = true;
						for(String key : attributesAsMap.keySet()){
							if(answered_qatt_as_map.containsKey(key)){
								String questionAnswer = answered_qatt_as_map.get(key);
								boolean matched = false;
								for(String requiredAnswer : attributesAsMap.get(key)){
									// Exact comparison with no trimming.
									if(requiredAnswer.equals(questionAnswer)){
										matched = true;
										break;
									}
								}
								qattsMet = qattsMet && matched;
								if(!qattsMet){
									break;
								}
							}else{
								// A condition naming a question that has not been answered earlier
								// cannot be met, so this question is not required.
								qattsMet = false;
								break;
							}
						}
						if(qattsMet){
							answered = false;
							break;
						}
					}
				}else{
					answeredQATTs[i][0] = q.getIdentifier();
					answeredQATTs[i][1] = q.getSelectedAnswer();
				}						
			}			
			return answered;
		}else{
			return true;
		}		
	}
	
	/**
	 * Pairs with an empty identifier or answer are skipped; a repeated identifier keeps the later
	 * answer.
	 */
	private Map<String, String> mapOfAnswerArray(String[][] arrayForm){
		Map<String, String> map = new HashMap<String, String>();
		for(String[] s : arrayForm){
			if(s != null && !TextUtils.isEmpty(s[0]) && !TextUtils.isEmpty(s[1])){
				map.put(s[0], s[1]);
			}
		}
		return map;
	}

	/**
	 * Update stored questions with persisted ones
	 */
	public void updateQuestions(Question[] questions) {
		// Requires setupQuestions to be set. Stored questions are matched by identifier, and the
		// last matching new question wins. A stored question with no match is reset to index -1
		// and an empty answer.
		for(Question storedQ : setupQuestions){
			boolean notMatched = true;
			for(Question newQ : questions){
				if(storedQ.getIdentifier().equals(newQ.getIdentifier())){
					storedQ.setSelectedAnswerIndex(newQ.getSelectedAnswerIndex());
					storedQ.setSelectedAnswer(newQ.getSelectedAnswer());
					notMatched = false;
				}
			}
			if(notMatched){
				storedQ.setSelectedAnswerIndex(-1);
				storedQ.setSelectedAnswer("");
			}
		}
	}
}
