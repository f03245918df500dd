// Stand-in for the outside Google Play sign-in service (leaderboard, achievements).
// No network: sign-in only sets a flag and reports success on the UI thread;
// leaderboard and achievement calls are only recorded.
package com.melnetix.android.googlePlay;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseGameActivity extends Activity {
	private boolean signedIn = false;

	public String lastLeaderboardId;
	public int lastLeaderboardScore;
	public int achievementShows = 0;
	public final Set<String> unlockedAchievements = new HashSet<String>();

	public abstract void onSignInFailed();
	public abstract void onSignInSucceeded();

	public boolean isSignedIn() {
		return signedIn;
	}

	public void signIn() {
		signedIn = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() { onSignInSucceeded(); }
		});
	}

	public void signOut() {
		signedIn = false;
	}

	public void showLeaderboard(String id, int score) {
		lastLeaderboardId = id;
		lastLeaderboardScore = score;
	}

	public void unlockAchievement(String id) {
		unlockedAchievements.add(id);
	}

	public void showAchievement() {
		achievementShows++;
	}
}
