/*
 * Person introduction data set once through the constructor: name, content, experience text and an
 * int image id.
 */
package com.fenrarel.entity;

public class FigureIntroduceEntity {

	public FigureIntroduceEntity(String name, String content,
			String experience, int imgId) {
		this.name = name;
		this.content = content;
		this.experience = experience;
		this.imgId = imgId;

	}

	public String name;
	public String content;
	public String experience;

	public int imgId;

}
