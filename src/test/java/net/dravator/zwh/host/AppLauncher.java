package net.dravator.zwh.host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import net.dravator.zwh.activity.MainActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.entity.NewsListEntity;

/**
 * Starts the app in its host (README: "Starting the app"): FirstActivity as Android launches it, the
 * splash, then the main screen; prints the column title and the news it loaded from the stand-in server
 * and saves the screen as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@BeforeClass
	public static void server() {
		AppHost.startServer();
	}

	@Test
	public void start() throws Exception {
		MainActivity main = AppHost.startApp();
		System.out.println("Main screen, column: " + AppHost.text(main, R.id.btnshowLeft));
		ListView list = (ListView) main.findViewById(R.id.lvdata);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof NewsListEntity) {
				System.out.println("  news: " + ((NewsListEntity) item).getTitle());
			}
		}
		View root = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/app-start.png");
		FileOutputStream out = new FileOutputStream(png);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved: " + png.getAbsolutePath());
	}
}
