package com.wellatec.gospray.model.manual;

public class NotebookSection extends Section {
	//No additional functionality needed
}
