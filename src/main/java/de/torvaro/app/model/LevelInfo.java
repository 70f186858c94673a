/*
 * Read-only view of a level state: numeric and text forms of the current level, total score and
 * points needed, plus a progress percent. No member here sets the fields; the paired Parcelable
 * reader fills them directly after the no-argument constructor.
 */
package de.torvaro.app.model;

import org.parceler.Parcel;

@Parcel
public class LevelInfo {
	int progress_percent;
	int total_score_num;
	String current_level_text;
	String points_needed_text;
	int points_needed_num;
	String total_score_text;
	int current_level_num;
	
	public LevelInfo(){
		
	}

	public int getCurrentLevelNum() {
		return current_level_num;
	}
	
	public String getCurrentLevelText() {
		return current_level_text;
	}
	
	public int getTotalScoreNum() {
		return total_score_num;
	}
	
	public String getTotalScoreText() {
		return total_score_text;
	}
	
	public int getProgressPercent() {
		return progress_percent;
	}

	public int getPointsNeededNum() {
		return points_needed_num;
	}
	
	public String getPointsNeededText() {
		return points_needed_text;
	}
}
