/*
 * Holds one image's raw bytes in the NoteImages table, linked to its owning Note through the Note
 * column.
 */
package com.wellatec.gospray.model.notebook;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "NoteImages")
public class NoteImage extends Model {
	@Column(name = "Note")
	public Note note;
	
	@Column(name = "ImageData")
	public byte[] imageData;
}
