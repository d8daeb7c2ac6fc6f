package com.quadebex.mtym.module.hkdss.been;

import java.io.Serializable;

/**
 * A node of the platform's organisation tree: its depth, for indenting the list.
 */
public class DssBase implements Serializable {
	private int currentLevel;

	public int getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(int currentLevel) {
		this.currentLevel = currentLevel;
	}
}
