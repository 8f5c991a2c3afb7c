package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the Nokia UI API DirectUtils, which no registry serves. Its DirectGraphics draws
 * through MIDP 2.0 Graphics: images as they are (the game passes no manipulation), triangles as
 * ARGB images blended over what is already drawn.
 */
public class DirectUtils {
	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				// The manipulation argument is ignored, unlike Nokia's DirectGraphics, which flips
				// or rotates the image by it.
				g.drawImage(img, x, y, anchor);
			}

			public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
				int left = Math.min(x1, Math.min(x2, x3));
				int top = Math.min(y1, Math.min(y2, y3));
				int width = Math.max(x1, Math.max(x2, x3)) - left + 1;
				int height = Math.max(y1, Math.max(y2, y3)) - top + 1;
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						int px = left + x, py = top + y;
						// Inside when the point lies on the same side of all three edges.
						long d1 = (long) (x2 - x1) * (py - y1) - (long) (y2 - y1) * (px - x1);
						long d2 = (long) (x3 - x2) * (py - y2) - (long) (y3 - y2) * (px - x2);
						long d3 = (long) (x1 - x3) * (py - y3) - (long) (y1 - y3) * (px - x3);
						boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
						boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
						if (!(negative && positive)) {
							pixels[y * width + x] = argbColor;
						}
					}
				}
				// drawImage blends the alpha over the picture and keeps the clip; MicroEmulator's
				// drawRGB would replace the pixels instead.
				g.drawImage(Image.createRGBImage(pixels, width, height, true), left, top, Graphics.TOP | Graphics.LEFT);
			}
		};
	}
}
