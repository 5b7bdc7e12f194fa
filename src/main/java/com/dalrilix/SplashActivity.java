/*
 * Splash screen that, on Android M and later, checks storage write permission and asks for it if
 * missing, then opens the next screen after a two-second delay. The destination depends on the
 * stored login flag, the database expire status and the staff flag. A notification body in the
 * launch extras is passed on to MainActivity. The permission callback reaches the same redirect
 * once every permission is granted.
 */
package com.dalrilix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.home.MainActivity;
import com.dalrilix.home.addform.FormsActivity;
import com.dalrilix.login.LoginActivity;
import com.dalrilix.login.SubscriptionActivity;
import com.dalrilix.utils.Preferences;
import com.luseen.simplepermission.permissions.MultiplePermissionCallback;
import com.luseen.simplepermission.permissions.Permission;
import com.luseen.simplepermission.permissions.PermissionActivity;
import com.luseen.simplepermission.permissions.PermissionUtils;

import java.util.List;

/**
 * This is our splash screen class
 */
public class SplashActivity extends PermissionActivity implements MultiplePermissionCallback {
	private final int RC_PHONE = 1;
	JavaTemplateApplication application;
	boolean redirecttoHome = true;
	/**
	 * Permissions that must be granted before redirecting; the loop below stops at the first one
	 * that is missing.
	 */
	Permission[] permissions = new Permission[]{
			Permission.WRITE_EXTERNAL_STORAGE,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		application = (JavaTemplateApplication) getApplicationContext();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			// The first permission not yet granted triggers the request and stops the loop,
			// leaving redirecttoHome false so the redirect waits for the callback.
			for (Permission permission : permissions) {
				if (!(PermissionUtils.isGranted(SplashActivity.this, permission))) {
					redirecttoHome = false;
					requestpermission();

					break;
				} else {
					redirecttoHome = true;

				}
			}
			if (redirecttoHome) {
				redirecttoHome();
			}
		} else {
			redirecttoHome();
		}


	}

	private void requestpermission() {
		requestPermissions(permissions, new MultiplePermissionCallback() {
			@Override
			public void onPermissionGranted(boolean isAllPermissionsGranted, List<Permission> grantedPermissions) {
				// Only a full grant continues; otherwise the user is told to grant permissions in
				// app settings and the splash stays open.
				if (isAllPermissionsGranted) {
					redirecttoHome();
				} else {
					Toast.makeText(SplashActivity.this, "you need to provide all permission in app settings", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onPermissionDenied(List<Permission> deniedPermissions, List<Permission> foreverDeniedPermissions) {
				// Denial shows the message only when a permission was denied permanently.
				if (foreverDeniedPermissions != null && foreverDeniedPermissions.size() > 0) {
					Toast.makeText(SplashActivity.this, "you need to provide all permission in app settings", Toast.LENGTH_LONG).show();

				}

			}
		});
	}

	private void redirecttoHome() {
		Handler handler = new Handler();
		// The destination is chosen when the 2000 ms delay ends, reading preferences and the
		// database at that point; the splash is finished after the launch.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent i = null;
				if (!Preferences.getBoolean("isLogin")) {
					i = new Intent(SplashActivity.this, LoginActivity.class);
				} else {
					// The database is built here if application startup failed to create it.
					if (application.getDb() == null) {
						try {
							application.setDb(new DatabaseHandler(getApplicationContext()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					int status = application.getDb().getExpireStatus();
					// Status 1 opens the app; any other value goes to the subscription screen with
					// type upgrade and the status as a string, so status 2 becomes "2".
					if (status == 1) {
						// Non-staff users open the forms screen with id "from"; staff users open
						// MainActivity.
						if (!Preferences.getBoolean("IS_STAFF")) {
							i = new Intent(SplashActivity.this, FormsActivity.class);
							i.putExtra("id", "from");
						} else {
							Bundle bundle = getIntent().getExtras();
							if (bundle != null) {
								String values = bundle.getString("body");
								i = new Intent(SplashActivity.this, MainActivity.class);
								if (null != values){
									try{
										Log.d("bundle",values);
										// The static flag marks that a notification body was
										// handed to MainActivity.
										JavaTemplateApplication.isNotiDone = true;
										i.putExtra("body",values);
									}catch (Exception e){
										e.fillInStackTrace();
									}
								}
							} else {
								i = new Intent(SplashActivity.this, MainActivity.class);
							}
						}
					} else {
						i = new Intent(SplashActivity.this, SubscriptionActivity.class);
						i.putExtra("type", "upgrade");
						i.putExtra("status", "" + status);
					}
				}
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		}, 2000);
	}

	@Override
	public void onPermissionGranted(boolean isAllPermissionsGranted, List<Permission> grantedPermissions) {

	}

	@Override
	public void onPermissionDenied(List<Permission> deniedPermissions, List<Permission> foreverDeniedPermissions) {
	}
}
