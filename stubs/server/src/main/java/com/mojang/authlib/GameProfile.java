// Stand-in for authlib's GameProfile class, written for this project's tests and console; not the real server's code.
package com.mojang.authlib;

/** A player profile; empty, only here so code that names it compiles. */
public class GameProfile {
}
