/*
 * Wraps the working-life count nested in an aunt record's skills.
 */
package com.bm001.ehome.bean;

public class AuntInfoSkills {
    public int workingLife;

}
