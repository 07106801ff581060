// Stand-in for ironSource Mediation SDK: Placement (type only).
package com.ironsource.mediationsdk.model;

public class Placement {
}
