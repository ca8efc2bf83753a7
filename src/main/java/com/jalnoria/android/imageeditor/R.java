package com.jalnoria.android.imageeditor;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int imageEditorView_blackoutColor = 2130969313;

    private attr() {
    }
  }

  public static final class color {
    public static int crop_area_renderer_edge_color = 2131099791;

    public static int crop_area_renderer_outer_color = 2131099792;

    public static int crop_circle_guide_color = 2131099793;

    private color() {
    }
  }

  public static final class dimen {
    public static int crop_area_renderer_edge_size = 2131165288;

    public static int crop_area_renderer_edge_thickness = 2131165289;

    public static int oval_guide_stroke_width = 2131166374;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int ic_trash_white_24 = 2131231220;

    private drawable() {
    }
  }

  public static final class styleable {
    public static int[] ImageEditorView = new int[] {
      2130969313
    };
    public static int ImageEditorView_imageEditorView_blackoutColor = 0;

    private styleable() {
    }
  }
}
