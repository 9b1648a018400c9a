// Stand-in for the project's own addition to the PhotoDraweeView library (me.relex.photodraweeview,
// not on Maven Central): the view reports its zoom state through it.
package me.relex.photodraweeview;

public interface ImageViewLister {
    /** 1 = image at base scale (the outer pager may scroll); 2 = zoomed in. */
    void ImageViewType(int type);

    void ViewPagerLister();
}
