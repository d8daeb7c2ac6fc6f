/*
 * Base for stored objects: an autoID of 0 means not yet inserted, so save inserts; any other value
 * updates that row.
 */
package com.prilevex.db;

public class Entity {
	public int autoID;
	
	public void save() {
		save(false);
	}
	
	public void save(boolean ignoreID) {
		if(autoID == 0)
			Database.insert(this);
		else 
			Database.update(this);
	}

	public void save(String uniqueField) {
		Database.save(this, uniqueField);
	}
}
