/*
 * Stand-in of the network simulator's IPC API (see README, "Stand-ins"): the kinds of device.
 */
package xpass.ipc.generated.enums;

public enum DeviceType {
    ROUTER, SWITCH, PC, SERVER
}
