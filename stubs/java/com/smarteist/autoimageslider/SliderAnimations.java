// Stand-in for smarteist AutoImageSlider (com.github.smarteist:autoimageslider), which is not served: only the members this app uses.
package com.smarteist.autoimageslider;

/**
 * Page change animations. The stand-in draws FADETRANSFORMATION as a cross-fade and every
 * other value as a plain slide.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION, FADETRANSFORMATION, DEPTHTRANSFORMATION, ZOOMOUTTRANSFORMATION,
    CUBEINROTATIONTRANSFORMATION, CUBEOUTROTATIONTRANSFORMATION
}
