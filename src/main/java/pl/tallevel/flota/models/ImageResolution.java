/*
 * A mutable pair of boxed width and height values; either one may be null.
 */
package pl.tallevel.flota.models;

@SuppressWarnings("WeakerAccess")
public class ImageResolution {

    public Integer width, height;

    public ImageResolution(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }
}
