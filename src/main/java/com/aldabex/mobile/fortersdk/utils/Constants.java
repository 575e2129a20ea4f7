/*
 * String keys grouped by nesting: Event keys name fields in collected network and app data, and
 * RemoteConfig keys name flags and options read from remote configuration. The nested interfaces
 * hold only constants, so each of their fields is implicitly public static final. The same string
 * often appears under both groups, and sometimes twice within one group.
 */
package com.aldabex.mobile.fortersdk.utils;

/**
 * Service helper class containing all names of constants
 */
@SuppressWarnings("WeakerAccess")
public class Constants {

  /** Events constants */
  public static final class Event {

    /** Net constants */
    public interface Net {

      /**
       * Several values are shortened forms of the constant name, such as "nm" for NETMASK and "gw"
       * for GATEWAY, so code reading these fields must match the strings, not the names.
       */
      String CONNECTED = "connected";
      String TYPE = "type";
      String SUBTYPE = "subtype";
      String REASON = "reason";
      String STATE = "state";
      String EXTRA_INFO = "extraInfo";
      String ROAMING = "roaming";
      String TRUSTED = "trusted";
      /**
       * TRANSPORTS and CAPABILITIES share their strings "trans" and "caps" with the constants in
       * RemoteConfig.Net.Networks.
       */
      String TRANSPORTS = "trans";
      String VENUE_NAME = "venueName";
      String METERED = "metered";
      String DOMAINS = "domains";
      String ADDRESS = "addr";
      String NETMASK = "nm";
      String MOBILE_RECEIVED_BYTES = "mobileRx";
      String MOBILE_TRANSMITTED_BYTES = "mobileTx";
      String TOTAL_RECEIVED_BYTES = "totalRx";
      String TOTAL_TRANSMITTED_BYTES = "totalTx";
      String CHANNEL_WIDTH = "channelWidth";
      String HOST = "host";
      /**
       * This value, RemoteConfig.Net.Proxy.FLAG_KEY and RemoteConfig.Net.Networks.PROXY are all
       * "proxy".
       */
      String PROXY = "proxy";
      String PORT = "port";
      String EXCLUSION_LIST = "exclusionList";
      String PRIVATE_DNS_SERVER_NAME = "privateDnsName";
      String DHCP_SERVER_ADDRESS = "dhcpAddr";
      String DNS1 = "dns1";
      String DNS2 = "dns2";
      String LEASE_DURATION = "leaseDur";
      String GATEWAY = "gw";
      String DHCP_SERVER = "dhcpServer";
      String CAPABILITIES = "caps";
      String LINK_SPEED = "linkSpeed";
      String BSSID = "bssid";
      String IP_ADDRESS = "ipAddr";
      String HIDDEN = "hidden";
      String SSID = "ssid";
      String SECURITY = "security";
      String SCAN_RESULTS = "scanResults";
      String CONFIGURED_NETWORKS = "confNets";
      String HARDWARE_ADDRESS = "hwAddr";
      String HOSTNAME = "hostname";
      String MODIFIER = "modifier";
      String ADDRESSES = "addrs";
      /**
       * Event data uses "freq" while RemoteConfig.Net.Wifi.FREQUENCY is "frequency"; the two keys
       * are not interchangeable.
       */
      String FREQUENCY = "freq";
      String SIGNAL_LEVEL = "signalLevel";
      String DHCP = "dhcp";
      String ENTERPRISE = "enterprise";
      String VALIDATED = "validated";
      String GATEWAY_MAC_ADDRESS = "gwHwAddr";
      String CREATOR = "creator";
      String ASSOCIATIONS = "assocs";
    }

    /** App constants */
    public interface App {

      /**
       * GROUPS, PERMISSIONS, INTENTS, SERVICE_PERMISSIONS and CATEGORIES equal the FLAG_KEY of the
       * matching RemoteConfig.App interface, and INSTALL_TIME equals
       * RemoteConfig.App.INSTALL_TIME.
       */
      String GROUPS = "groups";
      String TOTAL = "total";
      String PERMISSIONS= "perms";
      String SYSTEM = "system";
      String INSTALL_TIME = "installTime";
      String VERSION_HASH = "versionHash";
      String INTENTS = "intents";
      String SERVICE_PERMISSIONS = "servicePerms";
      String LATEST_INSTALL_TIME = "latestInstallTime";
      String IS_RUNNING = "isRunning";
      String DATA = "data";
      String CATEGORIES = "categories";
      String COUNT = "count";
      String ID = "id";
    }
  }

  /** Remote config helper constants */
  public static final class RemoteConfig {

    /** Net config constants */
    public interface Net {

      /** Networks config constants */
      public interface Networks {

        /**
         * FLAG_KEY names the flag for the whole group; the other keys here reuse the values of the
         * Event.Net constants with the same names.
         */
        String FLAG_KEY = "networks";
        String STATE = "state";
        String REASON = "reason";
        String CAPABILITIES = "caps";
        String TRANSPORTS = "trans";
        String PROXY = "proxy";

        /** Proxy config constants */
        public interface Proxy {
          /**
           * Same "useRef" value as Wifi.ConfiguredNetworks.USE_REF; the two are told apart only by
           * where they sit.
           */
          String USE_REF = "useRef";
        }
      }

      /** Wifi config constants */
      public interface Wifi {

        /**
         * LINK_SPEED, HARDWARE_ADDRESS, CHANNEL_WIDTH, SIGNAL_LEVEL, SCAN_RESULTS and
         * CONFIGURED_NETWORKS match Event.Net values, while DHCP_INFO's "dhcpInfo" matches no
         * Event.Net string.
         */
        String FLAG_KEY = "wifi";
        String LINK_SPEED = "linkSpeed";
        String HARDWARE_ADDRESS = "hwAddr";
        String FREQUENCY = "frequency";
        String CHANNEL_WIDTH = "channelWidth";
        String SIGNAL_LEVEL = "signalLevel";
        String DHCP_INFO = "dhcpInfo";
        String SCAN_RESULTS = "scanResults";
        String CONFIGURED_NETWORKS = "confNets";

        /** Configured networks config constants */
        public interface ConfiguredNetworks {
          String USE_REF = "useRef";
        }
      }

      /** Proxy config constants */
      public interface Proxy {

        String FLAG_KEY = "proxy";
      }

      /** Traffic stats config constants */
      public interface TrafficStats {

        String FLAG_KEY = "trafficStats";
      }

      /** Interfaces config constants */
      public interface Interfaces {

        String FLAG_KEY = "interfaces";
        /**
         * Same "hwAddr" string as Wifi.HARDWARE_ADDRESS and Event.Net.HARDWARE_ADDRESS.
         */
        String HARDWARE_ADDRESS = "hwAddr";
      }
    }

    /** App config constants */
    public interface App {

      String INSTALL_TIME = "installTime";

      /** Intents config constants */
      public interface Intents {

        /**
         * TYPE holds the key, and the nested Type interface lists values for it.
         */
        String FLAG_KEY = "intents";
        String ACTION = "action";
        String TYPE = "type";
        String FLAGS = "flags";
        String ID = "id";
        String DATA = "data";

        /** Type values */
        interface Type {

          /**
           * Member interfaces of an interface are implicitly public and static, so Type can be
           * reached like its siblings even though it has no modifier.
           */
          String ACTIVITY = "activity";
          String SERVICE = "service";
          String RECEIVER = "receiver";
        }
      }

      /** Service permissions config constants */
      public interface ServicePermissions {

        String FLAG_KEY = "servicePerms";
        /**
         * NAMES is "names" here and in Permissions.
         */
        String NAMES = "names";
      }

      /** Permissions config constants */
      public interface Permissions {

        String FLAG_KEY = "perms";
        String NAMES = "names";
      }

      /** Categories config constants */
      public interface Categories {

        String FLAG_KEY = "categories";
        String CATEGORY = "category";
      }

      /** Groups config constants */
      public interface Groups {

        String FLAG_KEY = "groups";
        String NAME = "name";
        String PACKAGES = "packages";

        /** Package values */
        public interface Package {

          /**
           * Within Groups, the simple name Package means this interface and hides
           * java.lang.Package; ID and NAME repeat the "id" and "name" strings used elsewhere, and
           * only the enclosing interface tells them apart.
           */
          String ID = "id";
          String NAME = "name";
        }
      }
    }
  }
}
