// Stand-in for the image picker library's model (not served by a registry): the app only holds a
// list of it, so it carries nothing.
package com.esafirm.imagepicker.model;

public class Image {
}
