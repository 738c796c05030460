/*
 * Stand-in for androidx.room:room-rxjava3 (the registry serves no version of it): the class Room's
 * processor looks for to know that the RxJava 3 support is on the class path.
 */
package androidx.room.rxjava3;

public final class Rx3RoomArtifactMarker {
    private Rx3RoomArtifactMarker() {}
}
