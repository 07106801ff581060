// Stand-in for ironSource Mediation SDK: IronSourceError (type only).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
