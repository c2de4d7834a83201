/*
 * Stand-in for the image selector library's SelectorSettings (com.zfdang.multiple_images_selector):
 * the "selector_type" value that lists videos beside the images (without it only images are listed).
 */
package com.zfdang.multiple_images_selector;

public class SelectorSettings {
    public static final int SELECTOR_TYPE_IMAGEANDVIDEO = 1;
}
