/*
 * Shows a release-notes screen with a version label, three visible note lines and one action
 * button that always opens the store listing. Callers pick the mode through the boolean "rating"
 * extra set by launchWithRating. In rating mode the button is relabelled as a rating action, a
 * request message is shown, and an in-app review is asked for at once. requestReview obtains a
 * ReviewInfo asynchronously, and onReviewInfoReady launches the review flow only while this
 * activity still exists.
 */
package com.obvania.flashlight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.obvania.flashlight.R;

import app.util2.AppUtils;
import app.util2.DebugLog;
import binding.MainActivityBinding;

public class ActivityReleaseNote extends BaseActivity {

	private static final String TAG=ActivityReleaseNote.class.getSimpleName();

	private static void onReviewFlowComplete(Task<Void> task) {

	}

	/**
	 * Completion handler for requestReviewFlow. It returns early after onDestroy, because
	 * launchReviewFlow needs a live activity. A failure that is not a ReviewException is dropped
	 * without a log.
	 */
	private void onReviewInfoReady(com.google.android.play.core.review.ReviewManager manager, Task<ReviewInfo> task){
		if(isActivityDestroyed()){
			return;
		}
		if(task.isSuccessful()){
			manager.launchReviewFlow(this, task.getResult()).addOnCompleteListener(task1 -> onReviewFlowComplete(task1));
		}else{
			Exception exc=task.getException();
			if(exc instanceof ReviewException){
				int code = ((ReviewException)exc).getErrorCode();
				DebugLog.error(TAG, "launchInAppReviews error " + code);
			}
		}
	}

	private void openStore(View v) {
		AppUtils.openStoreListing(getPackageName());
	}

	private void requestReview(){
		com.google.android.play.core.review.ReviewManager manager=ReviewManagerFactory.create(this);
		Task<ReviewInfo> request=manager.requestReviewFlow();
		request.addOnCompleteListener(task -> onReviewInfoReady(manager, task));
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen, and
	 * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the task.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, ActivityReleaseNote.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * The flag is read back in onCreate under the same "rating" key, so the two key strings must
	 * stay identical.
	 */
	public static void launchWithRating(Context context, boolean withReview) {
		Intent intent = new Intent(context, ActivityReleaseNote.class);
		intent.putExtra("rating", withReview);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing intent or extra falls back to store mode.
		boolean withReview = false;
		if(intent!=null){
			withReview = intent.getBooleanExtra("rating", false);
		}
		MainActivityBinding control = MainActivityBinding.inflate(getLayoutInflater());
		setContentView(control.getRoot());
		ActionBar bar = getSupportActionBar();
		if(bar!=null){
			bar.setDisplayShowHomeEnabled(true);
			bar.setDisplayHomeAsUpEnabled(true);
		}
		setTitle(R.string.release_notes);
		// Example: if getVersion returns 3.1, the label reads "v3.1 (14)", where 14 is the fixed
		// second argument.
		String verText = AppUtils.formatString(this, "v%1$s (%2$s)", AppUtils.getVersion(), 14);
		control.labelFive.setText(verText);
		control.iconOne.setVisibility(View.VISIBLE);
		control.labelOne.setVisibility(View.VISIBLE);
		control.labelOne.setText(R.string.release_note_first);
		control.iconTwo.setVisibility(View.VISIBLE);
		control.labelTwo.setVisibility(View.VISIBLE);
		control.labelTwo.setText(R.string.release_note_second);
		control.iconThree.setVisibility(View.VISIBLE);
		control.labelThree.setVisibility(View.VISIBLE);
		control.labelThree.setText(R.string.release_note_third);
		// The fourth icon is removed from layout, but the INVISIBLE label still takes up its space
		// and still receives its text.
		control.iconFour.setVisibility(View.GONE);
		control.labelFour.setVisibility(View.INVISIBLE);
		control.labelFour.setText(R.string.release_note_fourth);
		if(withReview) {
			control.actionButton.setIconResource(R.drawable.ic_rate);
			control.actionButton.setText(R.string.rate_app);
			control.labelSeven.setVisibility(View.VISIBLE);
			String desText = getString(R.string.rating_request);
			// Appends two emoji, each written as a UTF-16 surrogate pair, after the localized
			// request text.
			desText = AppUtils.formatString(this, "%1$s \ud83d\ude4f\ud83d\ude4f", desText);
			control.labelSeven.setText(desText);
			requestReview();
		}else{
			control.actionButton.setIconResource(R.drawable.ic_store);
			control.actionButton.setText(R.string.visit_store);
		}
		// Both modes end at the store listing when tapped. The review flow is only the automatic
		// request made above.
		control.actionButton.setOnClickListener(v -> {openStore(v);});
	}

	@Override
	protected String getScreenName() {
		return "ReleaseNote";
	}
}
