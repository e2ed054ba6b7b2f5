/*
 * Shows the lock screen. The window is flagged to show over the system keyguard and in full
 * screen, then the layout is set. The stored image file name is then looked up in the files
 * directory, and the file is decoded into the image view when it exists. Each opening clears the
 * first-use flag. The unlock button sets the static lockScreenFinish flag before finishing, so
 * other activities that check the flag can finish too.
 */
package kr.cysavik.photopingscreen.android.module.lockscreen;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

import kr.cysavik.photopingscreen.android.CentralRepository;
import kr.cysavik.photopingscreen.android.CentralRepository_;
import kr.cysavik.photopingscreen.android.R;
import kr.cysavik.photopingscreen.android.util.GZLog;

/**
 * Shown over everything while the service runs: the prefetched image, or the placeholder colour
 * of the layout when there is none yet.
 */
public class LockScreenActivity extends Activity {

	CentralRepository centralRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen);
		centralRepository = CentralRepository_.getInstance_(this);

		String fileName = centralRepository.getMagLittleShapeImagePath();
		if (fileName != null) {
			// SimpleDownload keeps non-cache downloads in the files directory.
			File file = new File(getFilesDir(), fileName);
			if (file.exists()) {
				((ImageView) findViewById(R.id.lockScreenImageView)).setImageBitmap(BitmapFactory
						.decodeFile(file.getPath()));
			}
		}
		// Cleared every time the lock screen opens, not only the first time.
		centralRepository.setFirstUse(false);

		findViewById(R.id.unlockButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GZLog.d("Unlock");
				CentralRepository.lockScreenFinish = true;
				finish();
			}
		});
	}
}
