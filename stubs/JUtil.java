import java.awt.Frame;

/**
 * Stand-in for JUtil, a Windows-only native helper that program B (temp) calls on Windows to keep
 * a window on top. A "handle" here is the index of the frame with the given title among the
 * application's frames, and Java's own always-on-top flag does the work.
 */
public class JUtil {

  /** The handle of the frame titled title, or -1 when there is none. */
  public static int getHwnd(String title) {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (title.equals(frames[i].getTitle())) {
        return i;
      }
    }
    return -1;
  }

  public static void setWindowAlwaysOnTop(int hwnd, boolean onTop) {
    Frame[] frames = Frame.getFrames();
    if (hwnd >= 0 && hwnd < frames.length) {
      frames[hwnd].setAlwaysOnTop(onTop);
    }
  }
}
