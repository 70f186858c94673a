/*
 * Models a GIF search reply: a list of items, each with an id and a set of four image renditions.
 * Only the URL of each rendition is exposed.
 */
package de.torvaro.app.model;

import java.util.ArrayList;

public class GiphyResponse {

  ArrayList<Data> data;

  public ArrayList<Data> getData() {
    return data;
  }

  public static class Data {

    /**
     * type has no getter and is not read in this class.
     */
    String type;
    String id;
    Images images;

    public String getId() {
      return id;
    }

    public Images getImages() {
      return images;
    }

    public static class Images {
      GifItem fixed_height_downsampled;
      GifItem fixed_height;
      GifItem fixed_width;
      GifItem fixed_width_downsampled;

      public GifItem getFixed_height_downsampled() {
        return fixed_height_downsampled;
      }

      public GifItem getFixed_height() {
        return fixed_height;
      }

      public GifItem getFixed_width() {
        return fixed_width;
      }

      public GifItem getFixed_width_downsampled() {
        return fixed_width_downsampled;
      }

      public static class GifItem {

        String url;
        /**
         * height, width and siz are kept as Strings with no getters, so only url is reachable.
         */
        String height;
        String width;
        String siz;

        public String getUrl() {
          return url;
        }
      }
    }
  }
}
