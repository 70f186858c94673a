package de.torvaro.app.crop.gallery;

/**
 * An image of an IImageList.
 */
public interface IImage {
}
