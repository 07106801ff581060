// Stand-in for UC NGA ad SDK: NGAdController (type only).
package cn.sirius.nga.properties;

public interface NGAdController {
}
