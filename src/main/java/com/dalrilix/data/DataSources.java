/*
 * Empty marker interface that the data-source interfaces extend as a common parent type.
 */
package com.dalrilix.data;

public interface DataSources {
}
