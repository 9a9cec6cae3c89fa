/*
 * Lets different unit classes share picture URL, name and float score.
 */
package com.fenrarel.country.entity;

public interface IUnitAdapter {

    String getUrl();

    String getName();

    float getScore();


}
