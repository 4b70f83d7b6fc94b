/*
 * Holds one row of the note table for Sober: NoteController sets text and created before inserting
 * and reads id afterwards.
 */
package example.entity;

import com.quasator.cclib.db.sober.annotation.Column;
import com.quasator.cclib.db.sober.annotation.Entity;
import com.quasator.cclib.db.sober.annotation.Table;

import java.util.Date;

/**
 * The example's one table, stored through Sober.
 */
@Entity
@Table(name = "note")
public class Note {
	private Integer id;
	/**
	 * Text has a maxLength of 100 and must not be null; the other fields carry no column rules.
	 */
	@Column(maxLength = 100, notNull = true)
	private String text;
	private Date created;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}
}
