package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in pictures of the stub server: the plain placeholder (placeholder.png beside this file)
 * for every team picture and avatar, and the captcha image, which shows its code as 7-segment
 * digits drawn from rectangles (no fonts needed on a headless JDK).
 */
class Png {
	private static byte[] placeholder;

	static synchronized byte[] placeholder() throws IOException {
		if (placeholder == null) {
			InputStream in = Png.class.getResourceAsStream("placeholder.png");
			placeholder = StubServer.readAll(in);
			in.close();
		}
		return placeholder;
	}

	// segments a..g of the digits 0-9
	private static final int[] SEG = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	static byte[] digits(String code) throws IOException {
		System.setProperty("java.awt.headless", "true");
		int w = 24, h = 40, t = 4;
		BufferedImage im = new BufferedImage(code.length() * (w + 10) + 10, h + 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(0xF2F2E6));
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		g.setColor(new Color(0x1E3C78));
		for (int i = 0; i < code.length(); i++) {
			int s = SEG[code.charAt(i) - '0'], x = 10 + i * (w + 10), y = 8, m = y + h / 2 - t / 2;
			int[][] r = { { x, y, w, t }, { x + w - t, y, t, h / 2 }, { x + w - t, y + h / 2, t, h / 2 },
					{ x, y + h - t, w, t }, { x, y + h / 2, t, h / 2 }, { x, y, t, h / 2 }, { x, m, w, t } };
			for (int k = 0; k < 7; k++)
				if ((s >> k & 1) == 1)
					g.fillRect(r[k][0], r[k][1], r[k][2], r[k][3]);
		}
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}
}
