/*
 * Hosts the landing screen, a two-page pager. Selecting the second page opens OpponentsActivity,
 * and on return the pager goes back to the first page and restarts its animation. On creation it
 * shows a progress dialog and starts LocalService. It then opens a permissions screen if any of
 * Consts.PERMISSIONS is missing. Finally it starts the call login service for a stored user and,
 * 700 ms later, the first fragment's animation. While resumed it shows a front-camera preview
 * inside cameramain and removes it on pause. On destroy it tears down the RTC client and logs out
 * of chat.
 */
package com.melvinex.livetalkrandomvideochat.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.quickblox.chat.QBChatService;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.melvinex.livetalkrandomvideochat.MyApplication;
import com.melvinex.livetalkrandomvideochat.R;
import com.melvinex.livetalkrandomvideochat.fragment.BlankFragment;
import com.melvinex.livetalkrandomvideochat.fragment.BlankFragmentFirst;
import com.melvinex.livetalkrandomvideochat.services.CallService;
import com.melvinex.livetalkrandomvideochat.util.CameraPreview;
import com.melvinex.livetalkrandomvideochat.utils.Constant;
import com.melvinex.livetalkrandomvideochat.utils.Consts;
import com.melvinex.livetalkrandomvideochat.utils.PermissionsChecker;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;

@SuppressWarnings("deprecation")
public class CameraViewActivity extends BaseActivity implements Camera.AutoFocusCallback
{
	private CameraPreview mPreview;
	/**
	 * Both start at 0, and startCameraPreview moves them to the front camera id, which is -1 on a
	 * device with no front camera.
	 */
	int current_camera,fnt_camid;
	private RelativeLayout cameramain;
	private ViewPager pager;
	private ScreenSlidePagerAdapter mPagerAdapter;
	/**
	 * Set from the launch intent in onCreate, and decides whether a back press also opens
	 * MainActivity.
	 */
	private Boolean isregistartion = false;

	/**
	 * isFromRegistration is always added here, so screens launched through this method send back
	 * presses on to MainActivity.
	 */
	public static void start(Context context, boolean isRunForCall) {
		Intent intent = new Intent(context, CameraViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("isRunForCall", isRunForCall);
		intent.putExtra("isFromRegistration",true);
		context.startActivity(intent);
	}
	/**
	 * Error snackbars anchor on the camera container, which stays null until onCreate has looked
	 * it up.
	 */
	@Override
	protected View getSnackbarAnchorView() {
		return cameramain;
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameraviewlayout);
		QBChatService.setDebugEnabled(true);

		cameramain=(RelativeLayout)findViewById(R.id.cameramainview);
		pager=(ViewPager)findViewById(R.id.pager);
		progressdialog=new MyProgressDialog(this);
		progressdialog.setCancelable(false);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Called once each time page 1 is selected; request code 10 comes
				// back to onActivityResult, which returns the pager to page 0.
				if(position==1)
				{
					Intent intent = new Intent(getApplicationContext(), OpponentsActivity.class);
					intent.putExtra("isRunForCall", false);
					startActivityForResult(intent, 10);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		// The dialog must exist before SessionStart, which dismisses it.
		Constant.isuserfrom=1;
		progressdialog.show();
		// The adapter keeps the two fragment instances built here, so later getItem(0) calls
		// return the same BlankFragmentFirst that gets animated.
		mPagerAdapter =new ScreenSlidePagerAdapter(getSupportFragmentManager(),setViewpagerlist());
		pager.setAdapter(mPagerAdapter);

		// Only the presence of the extra is tested, not its value.
		if(getIntent().hasExtra("isFromRegistration"))
		{
			isregistartion = true;
		}
		else
		{
			isregistartion = false;
		}

		startService(new Intent(getBaseContext(), LocalService.class));
		if(MyApplication.isAdsBoolean)
		{

		}
		checker = new PermissionsChecker(getApplicationContext());
		// The permissions screen is started without waiting for a result, so SessionStart below
		// still runs in this same call.
		if (checker.lacksPermissions(Consts.PERMISSIONS)) {
			startPermissionsActivity(false);
		}
		SessionStart();
	}
	/**
	 * false requests the full permission check rather than the audio-only one.
	 */
	private void startPermissionsActivity(boolean checkOnlyAudio) {
		PermissionsActivity.startActivity(this, checkOnlyAudio, Consts.PERMISSIONS);
	}

	/**
	 * Order matters: index 0 must be BlankFragmentFirst, because callers cast getItem(0) to that
	 * type.
	 */
	private ArrayList<Fragment> setViewpagerlist() {
		ArrayList<Fragment> fragmentArrayList =new ArrayList<>();
		fragmentArrayList.add(new BlankFragmentFirst());
		fragmentArrayList.add(new BlankFragment());
		return fragmentArrayList;
	}

	 /**
	  * Dismisses the startup dialog and starts CallService with the saved user if one exists. It
	  * then schedules the first page's animation 700 ms later, on the thread that runs onCreate.
	  */
	 private void SessionStart() {

		// Without a stored user no login service starts.
		progressdialog.dismiss();
		if(sharedPrefsHelper.hasQbUser())
		{
			QBUser qbUser = sharedPrefsHelper.getQbUser();
			startOponentLoginService(qbUser);
		}

		 new Handler().postDelayed(new Runnable() {
			 @Override
			 public void run() {
				 // This method will be executed once the timer is over
				 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {

					 ((BlankFragmentFirst) mPagerAdapter.getItem(0)).startAnimation();
				 }
				 else
				 {
					 ((BlankFragmentFirst) mPagerAdapter.getItem(0)).startAnimation();
				 }

			 }
		 }, 700);


   }


	/**
	 * Hands the user to CallService.start, with this activity as the context.
	 */
	protected void startOponentLoginService(QBUser qbUser) {
		CallService.start(this, qbUser);
	}
	private MyProgressDialog progressdialog;
	/**
	 * Dialog with a transparent window whose layout is applied in show(), after super.show(), so
	 * dialog_progress replaces the default alert content each time it appears.
	 */
	public class MyProgressDialog extends AlertDialog {

		protected MyProgressDialog(@NonNull Context context) {
			super(context);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		@Override
		public void show() {
			super.show();
			setContentView(R.layout.dialog_progress);
		}
	}
	/**
	 * getCount is fixed at 2 to match the list from setViewpagerlist. Extra list items would never
	 * be shown, and a shorter list would make getItem throw IndexOutOfBoundsException.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<Fragment> fragmentlist;
		ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentlist) {
			super(fm);
			this.fragmentlist=fragmentlist;
		}

		@Override
		public Fragment getItem(int position) {

			return fragmentlist.get(position);

		}

		@Override
		public int getCount() {

			return 2;
		}
	}

	private Camera getCameraInstance() {
		mPreview.mCamera =null;
		try
		{
			if(current_camera==getFrontCameraId())
			{
				mPreview.mCamera = Camera.open(getFrontCameraId()); // attempt to get a Camera instance
			}
			else
			{
				mPreview.mCamera =  Camera.open();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		return mPreview.mCamera; // returns null if camera is unavailable
	}

	/**
	 * Returns the first back-facing camera id, or 0 when there is none, so a result of 0 cannot
	 * tell those two cases apart.
	 */
	public int getBackCameraId() {
		Camera.CameraInfo ci = new Camera.CameraInfo();

		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, ci);

			if (ci.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return id;
			}
		}

		return 0;
	}

	/**
	 * Scans the cameras each time it is called and returns the first front-facing id, or -1 if
	 * none. For example, with a back camera at 0 and a front camera at 1, it returns 1.
	 */
	public int getFrontCameraId() {
		Camera.CameraInfo ci = new Camera.CameraInfo();

		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, ci);

			if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return id;
			}
		}

		return -1;
	}

	 private PermissionsChecker checker;

	/**
	 * Runs for every request code, not only 10 from the pager. getItem(0) reads the fixed list, so
	 * the pager returns to page 0 and the animation restarts whenever the adapter exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(mPagerAdapter.getItem(0)!=null)
		{
			pager.setCurrentItem(0);
			((BlankFragmentFirst) mPagerAdapter.getItem(0)).startAnimation();
		}
	}

	/**
	 * super.onBackPressed already finishes this screen, and a screen that came from registration
	 * also opens MainActivity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(isregistartion==true)
		{
			startActivity(new Intent(getApplicationContext(),MainActivity.class));
			finish();
		}
		else
		{
			finish();
		}

	}

	/**
	 * Below API 23 there are no runtime permissions, so the preview starts at once. From API 23, a
	 * denied CAMERA permission triggers a request with code 101 for camera, storage and audio
	 * instead of a preview.
	 */
	@SuppressLint("NewApi")
	public void startPreview() {
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion < Build.VERSION_CODES.M) {
			startCameraPreview();
		}
		else
		{
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA)
					== PackageManager.PERMISSION_DENIED) {

				requestPermissions(
						new String[]{Manifest.permission.CAMERA
								, Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.RECORD_AUDIO,
								Manifest.permission.WRITE_EXTERNAL_STORAGE},
						101);

			}
			else
			{
				startCameraPreview();
			}
		}
	}

	/**
	 * Always targets the front camera. For example, with current_camera at 0 and a front camera at
	 * id 1, both fields become 1 before the preview is built. mPreview.mCamera is used right after
	 * construction, so a camera that failed to open ends in the catch below and the screen stays
	 * up without a preview.
	 */
	public void startCameraPreview()
	{
		if(current_camera!=getFrontCameraId())
		{
			current_camera=getFrontCameraId();
			fnt_camid=getFrontCameraId();
		}

		try {
			// Create our Preview view and add it to the camera layout.
			mPreview = new CameraPreview(this,  current_camera, CameraPreview.LayoutMode.NoBlank);
			cameramain.addView(mPreview);
			mPreview.mCamera.startPreview();
			// The focus result comes back to onAutoFocus on this activity.
			mPreview.mCamera.autoFocus(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Pairs with onPause: each resume builds a new preview view and each pause stops and removes
	 * it, so no preview runs while OpponentsActivity is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Null when no preview was built, such as while the camera permission is still being
		// requested.
		if(mPreview != null) {
			mPreview.stop();
			cameramain.removeView(mPreview);
			mPreview = null;
		}
	}

	/**
	 * The RTC client is destroyed before the chat logout. A NotConnectedException from the logout
	 * is only printed, and then BaseActivity starts StatusUpdateService.
	 */
	@Override
	protected void onDestroy() {
					try {
						QBRTCClient.getInstance(getApplicationContext()).destroy();
						QBChatService.getInstance().logout();
					} catch (SmackException.NotConnectedException e) {
						e.printStackTrace();
					}

		super.onDestroy();
	}

	 /**
	  * Ignores the focus result and calls autoFocus once more with no callback, so focusing runs
	  * one more time and then stops reporting back.
	  */
	 @Override
	 public void onAutoFocus(boolean success, Camera camera) {

		 camera.autoFocus(null);

	 }
}
