package jallerex.app.fox008;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jallerex.app.fox008.activity.MainActivity;

/**
 * The start (not a test: surefire runs it only when asked with -Dtest=StartApp): starts the stub
 * server and the app from SplashActivity, lets the splash pass, prints the texts on screen and
 * writes a picture of the screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		ListView list = (ListView) main.findViewById(R.id.data);
		waitFor("the home feed", () -> list.getCount() > 2);
		pass(1000);
		View screen = main.getWindow().getDecorView();
		System.out.println("==== screen ====\n" + screen(main) + "================");
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the screen: target/screen.png");
	}
}
