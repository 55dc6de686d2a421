/*
 * Stand-in for the outside quote, news, chart and lookup web sites, for local runs and tests: draws
 * the chart images that WebStub serves, a plain price chart of daily bars (high-low bars, the
 * closes joined, volume below) written as GIF with Java2D and ImageIO.
 */
package webstub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

final class ChartImage {

	private ChartImage() {
	}

	static byte[] gif(String title, List<MarketData.Bar> bars, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		int left = 2, right = width - 44, top = 14, priceBottom = top + (height - top) * 3 / 4, bottom = height - 2;
		double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
		long maxVolume = 1;
		for (MarketData.Bar bar : bars) {
			low = Math.min(low, bar.low);
			high = Math.max(high, bar.high);
			maxVolume = Math.max(maxVolume, bar.volume);
		}
		double range = Math.max(high - low, 0.01);
		g.setColor(Color.BLACK);
		g.drawString(title, left + 2, top - 3);
		g.drawRect(left, top, right - left, bottom - top);
		g.drawString(String.format(Locale.ROOT, "%.2f", high), right + 3, top + 9);
		g.drawString(String.format(Locale.ROOT, "%.2f", low), right + 3, priceBottom);
		double step = (right - left) / (double) bars.size();
		int lastX = -1, lastY = -1;
		for (int i = 0; i < bars.size(); i++) {
			MarketData.Bar bar = bars.get(i);
			int x = left + (int) ((i + 0.5) * step);
			int y = y(bar.close, low, range, top, priceBottom);
			g.setColor(Color.GRAY);
			g.drawLine(x, bottom, x, bottom - (int) ((bottom - priceBottom - 2) * bar.volume / maxVolume));
			g.setColor(Color.BLUE);
			g.drawLine(x, y(bar.high, low, range, top, priceBottom), x, y(bar.low, low, range, top, priceBottom));
			if (lastX >= 0) {
				g.drawLine(lastX, lastY, x, y);
			}
			lastX = x;
			lastY = y;
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "gif", out);
		return out.toByteArray();
	}

	private static int y(double price, double low, double range, int top, int bottom) {
		return bottom - (int) ((bottom - top - 4) * (price - low) / range) - 2;
	}
}
