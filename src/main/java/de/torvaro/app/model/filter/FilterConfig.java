/*
 * A stateless base type for filter settings subclasses, marked for Parceler.
 */
package de.torvaro.app.model.filter;

import org.parceler.Parcel;

@Parcel
public class FilterConfig {

}
