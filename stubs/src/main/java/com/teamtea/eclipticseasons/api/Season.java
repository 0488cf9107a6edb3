// Stand-in for Ecliptic Seasons' season enum (eclipticseasons).
package com.teamtea.eclipticseasons.api;

public enum Season { SPRING, SUMMER, AUTUMN, WINTER }
